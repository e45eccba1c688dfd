package app.automation

/**
 * Details that accompany a [CaptureResult].
 */
class CaptureInfo
