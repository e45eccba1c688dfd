package app.automation

/**
 * Result of a single automation capture pass.
 */
class CaptureResult(
    val data: ByteArray?,
    val info: CaptureInfo?,
    val options: AutomationMode,
    val label: String?,
)
