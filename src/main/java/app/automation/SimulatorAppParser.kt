package app.automation

/** Parses `launchctl list` style output into UIKit apps and recognises system bundles. */
internal object SimulatorAppParser {
    private val whitespace = Regex("\\s+")

    /** Extract regular apps from raw `launchctl` output. */
    fun parse(output: String): List<SimulatorApp> = output.lineSequence()
        .filter(::isAppLine)
        .mapNotNull(::parseAppLine)
        .toList()

    /** True for the test runner bundle and for Apple's own bundles. */
    fun isIgnored(bundleId: String): Boolean = bundleId == "com.devscenario.ioswda.xctrunner" ||
        isAppleBundle(bundleId)

    fun isAppleBundle(bundleId: String): Boolean = bundleId.startsWith("com.apple.")

    private fun isAppLine(line: String): Boolean = "UIKitApplication:" in line

    /**
     * Takes the bundle id from the trailing `UIKitApplication:` label and the
     * pid from the first field; a pid that is not a positive number becomes null.
     */
    private fun parseAppLine(line: String): SimulatorApp? {
        // Trimmed first so leading spaces do not make an empty first field and lose the pid.
        val fields = line.trim().split(whitespace)
        val launchdLabel = fields.last().takeIf { it.startsWith("UIKitApplication:") } ?: return null
        // Drops a bracketed suffix after the bundle id; a label holding only brackets yields a
        // blank id and the line is skipped.
        val bundleId = launchdLabel.removePrefix("UIKitApplication:").substringBefore("[")
        if (bundleId.isBlank()) return null
        // A "-" or "0" pid means no running process, so it becomes null instead of failing the
        // line.
        return SimulatorApp(pid = fields.first().toIntOrNull()?.takeIf { it > 0 }, bundleId = bundleId)
    }
}
