/*
 * Checks which package names LauncherFilter.isSystemPackage treats as system or launcher packages
 * and which as ordinary apps.
 */
package app.automation

import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class LauncherFilterTest {
    @Test
    fun tellsSystemAndLauncherFromApps() {
        assertTrue(LauncherFilter.isSystemPackage("com.android.systemui"))
        // Vendor launcher packages count as system packages.
        assertTrue(LauncherFilter.isSystemPackage("com.sec.android.app.launcher"))
        assertTrue(LauncherFilter.isSystemPackage("com.google.android.apps.nexuslauncher"))
        assertFalse(LauncherFilter.isSystemPackage("com.example.app"))
    }

    @Test
    fun bareAndroidCountsButPrefixWithoutDotDoesNot() {
        // "com.androidgames" shares the "com.android" prefix but has no dot after it, so it is not
        // treated as a system package.
        assertTrue(LauncherFilter.isSystemPackage("android"))
        assertFalse(LauncherFilter.isSystemPackage("com.androidgames.app"))
    }
}
