package app.automation

/**
 * A watch trigger matched in the UI, paired with the element text the
 * trigger matched against.
 */
internal data class WatchHit(
    val trigger: WatchTrigger,
    val seenText: String?,
)
