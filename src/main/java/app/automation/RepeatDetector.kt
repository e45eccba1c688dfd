package app.automation

/**
 * Repeat detector that tracks consecutive matching values.
 * Returns `true` after the same value is observed 3 times in a row.
 * Resets when a different value is observed.
 */
class RepeatDetector<T : Any>(
    private val comparator: (T, T) -> Boolean,
) {
    /**
     * Null means nothing recorded yet; T : Any keeps null from being a real value.
     */
    private var lastValue: T? = null
    /**
     * Counts matches after the first occurrence, so 2 means the value has been seen three times in
     * a row.
     */
    private var repeatCount: Int = 0

    /**
     * Check whether [value] would produce a repeat — without mutating internal state.
     */
    fun wouldRepeat(value: T): Boolean {
        val last = lastValue
        if (last == null) return false
        return comparator(value, last)
    }

    /**
     * Record [value] and return `true` when the same value has been seen 3 times in a row.
     */
    fun recordValue(value: T): Boolean {
        val last = lastValue
        // A mismatch resets to 0, not 1, because the new value itself is the first of a possible
        // run.
        repeatCount = if (last != null && comparator(value, last)) repeatCount + 1 else 0
        lastValue = value
        // Keeps returning true for a fourth and later consecutive match, not only on the third.
        return repeatCount >= 2
    }
}
