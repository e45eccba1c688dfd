package app.automation

/**
 * Recognizes Android system and launcher UI packages.
 */
object LauncherFilter {

    /**
     * Entries are matched by startsWith, so "com.android." catches every AOSP package while the
     * launcher entries also match any suffix.
     */
    private val launcherPrefixes = listOf(
        "com.android.",                       // AOSP system UI
        "com.google.android.apps.nexuslauncher", // Pixel launcher
        "com.google.android.launcher",        // Google Launcher
        "com.sec.android.app.launcher",       // Samsung launcher
    )

    /**
     * `true` when [pkg] is a system package (AOSP `com.android.`, Pixel launcher,
     * Google Launcher, Samsung launcher, or the literal `"android"`).
     */
    fun isSystemPackage(pkg: String): Boolean {
        // The bare "android" package has no trailing dot, so the "com.android." prefix cannot
        // match it.
        if (pkg == "android") return true
        return launcherPrefixes.any { pkg.startsWith(it) }
    }
}
