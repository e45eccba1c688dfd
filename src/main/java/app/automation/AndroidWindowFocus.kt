package app.automation

/**
 * Parses `dumpsys window` output to extract the focused package names.
 *
 * The dumpsys output contains focus lines like:
 * ```
 * mCurrentFocus=Window{abc u0 com.example.app/com.example.MainActivity}
 * mFocusedApp=Window{def u0 com.example.app/com.example.MainActivity}
 * ```
 *
 * `mCurrentFocus` is preferred over `mFocusedApp`.
 */
data class AndroidWindowFocus(
    val currentFocus: String?,
    val focusedApp: String?,
) {
    /**
     * Returns [currentFocus] when available, falling back to [focusedApp].
     */
    fun getFocusedPackage(): String? = currentFocus ?: focusedApp

    companion object {
        /** Regex for isolating a package name from `Window{...}` dumpsys lines. */
        private val FOCUS_PATTERN = Regex("""^\s*(mCurrentFocus|mFocusedApp)=\S*\{[^}]*\s(\S+)/\S+""")

        /**
         * Only the first mCurrentFocus line and the first mFocusedApp line count; later duplicates
         * are ignored, and missing lines leave the field null.
         */
        fun parse(dumpsys: String): AndroidWindowFocus {
            // The sequence is lazy and is re-evaluated by each firstOrNull below, so the text is
            // scanned twice.
            val lines = dumpsys.lineSequence()
                .mapNotNull { parseLine(it) }

            val current = lines.firstOrNull { it.first == "mCurrentFocus" }?.second
            // Because the regex only captures the two names, anything not mCurrentFocus here is
            // mFocusedApp.
            val focused = lines.firstOrNull { it.first != "mCurrentFocus" }?.second

            return AndroidWindowFocus(currentFocus = current, focusedApp = focused)
        }

        /**
         * Group 2 is the token after the last whitespace inside the braces and before the slash,
         * e.g. "com.example.app" from "Window{abc u0 com.example.app/...}".
         */
        private fun parseLine(line: String): Pair<String, String>? {
            val match = FOCUS_PATTERN.find(line) ?: return null
            val pkg = match.groupValues[2]
            // Rejects tokens containing characters such as '-' or ':', so odd window titles do not
            // pass as package names.
            if (pkg.isBlank() || pkg.any { !it.isPackageChar() }) return null
            return match.groupValues[1] to pkg
        }

        private fun Char.isPackageChar(): Boolean =
            isLetterOrDigit() || this == '.' || this == '_'
    }
}
