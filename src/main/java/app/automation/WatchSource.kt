package app.automation

/**
 * Supplies the triggers a [PollLoop] watches for and answers their hits; the caller implements
 * it for the device it drives and hands it in through [PollLoop.source].
 */
internal interface WatchSource {
    /** The current triggers; read again every round. */
    val triggers: List<WatchTrigger>

    /** Answers the hit of [trigger] on [seenText]; false when the answer failed. */
    fun answer(trigger: WatchTrigger, seenText: String?): Boolean
}
