package app.automation

/**
 * Time left until a deadline fixed at creation, extended by the delay the
 * [PollLoop] has added to [PollLoop.totalDelay] since then.
 */
internal class ElapsedClock(
    delayMs: Long,
    private val source: PollLoop<*>,
    private val clock: () -> Long,
) {
    private val startTotalDelay = source.totalDelay
    /**
     * A zero or negative delay becomes 1 ms, so a fresh deadline is never already in the past.
     */
    private val deadline = clock() + delayMs.coerceAtLeast(1L)

    val value: Long
        get() = deadline + (source.totalDelay - startTotalDelay) - clock()
}
