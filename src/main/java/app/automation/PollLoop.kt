package app.automation

/**
 * Auto-answers system-UI dialogs found in UI snapshots and keeps track of the
 * time spent answering them in [totalDelay].
 */
internal class PollLoop<R>(
    private val matcher: (R, List<WatchTrigger>) -> WatchHit?,
    private val onAdvance: () -> Unit,
    private val clock: () -> Long,
) {
    @Volatile
    var source: WatchSource? = null

    @Volatile
    var totalDelay: Long = 0
        private set

    /** Counts trigger matches that were answered. */
    @Volatile
    @JvmField
    var attempts: Int = 0

    val hasTriggers: Boolean
        get() =
            source
                ?.triggers
                .orEmpty()
                .isNotEmpty()

    /**
     * Matches the latest UI snapshot against the source's triggers and answers
     * the hit, at most three times, letting [afterAdvance] re-read the UI after
     * each answer. Stops early when nothing matches or an answer fails. The time
     * spent answering is added to [totalDelay], then [onAdvance] fires;
     * [afterAdvance] receives the delay accumulated during this call.
     */
    fun advance(
        rawUi: R,
        afterAdvance: (Long) -> R,
    ): R {
        // With no source the snapshot comes back unchanged and afterAdvance is never called.
        val watchSource = source ?: return rawUi
        var ui = rawUi
        var billed = 0L
        repeat(3) {
            // Re-read every round because the source's trigger list may change between answers.
            val current = watchSource.triggers
            if (current.isEmpty()) return ui

            val hit = matcher(ui, current) ?: return ui
            val started = clock()
            // A failed answer returns before anything is billed or counted, so attempts and
            // totalDelay only grow for answered hits.
            if (!watchSource.answer(hit.trigger, hit.seenText)) return ui

            // Clamped at zero so a clock that steps backwards never shrinks totalDelay or the
            // billed amount.
            val delay = (clock() - started).coerceAtLeast(0L)
            totalDelay += delay
            billed += delay
            attempts++
            onAdvance()

            // Receives the running sum for this call; after the second answer it gets both delays
            // added, e.g. 40 + 25 = 65.
            ui = afterAdvance(billed)
        }
        return ui
    }

    /**
     * Run [body] only when the source has triggers, and report whether it
     * changed [attempts].
     */
    fun runIfChanged(body: () -> Unit): Boolean {
        if (!hasTriggers) return false
        val before = attempts
        body()
        // Compares counts only, so a body that answers nothing reports false.
        return attempts != before
    }

    companion object
}
