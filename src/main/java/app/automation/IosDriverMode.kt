package app.automation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Selects which iOS automation driver to use.
 */
@Serializable
@SerialName("ge.devtool.app.drivercore.IosDriverMode")
enum class IosDriverMode {
    /**
     * Serialized by constant name under the fixed serial name, so renaming a constant breaks
     * stored values.
     */
    WDA,
    IN_APP_SDK;
}
