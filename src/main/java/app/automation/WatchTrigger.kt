package app.automation

/**
 * What a matcher looks for among the element texts of a UI snapshot.
 */
internal data class WatchTrigger(val text: String)
