/*
 * Feeds dumpsys-style window text to AndroidWindowFocus and checks which package getFocusedPackage
 * picks. It picks the token after the user field and before the slash, choosing between the
 * mCurrentFocus and mFocusedApp lines.
 */
package app.automation

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class AndroidWindowFocusTest {
    private fun focused(text: String) = AndroidWindowFocus.parse(text.trimIndent()).getFocusedPackage()

    @Test
    fun readsFocusedPackage() {
        assertEquals("com.example.app", focused("  mCurrentFocus=Window{abc u0 com.example.app/com.example.MainActivity}"))
    }

    @Test
    fun focusLineRules() {
        // An mCurrentFocus line wins over mFocusedApp, even when the mFocusedApp line comes first.
        assertEquals("com.current", focused("""
            mFocusedApp=Window{def u0 com.focused/.Main}
            mCurrentFocus=Window{abc u0 com.current/.Main}
        """))
        // When the same key appears twice, the first line counts.
        assertEquals("com.focused", focused("""
            mFocusedApp=Window{def u0 com.focused/.Main}
            mFocusedApp=Window{def u0 com.later/.Main}
        """))
        assertEquals("com.first", focused("""
            mCurrentFocus=Window{abc u0 com.first/.Main}
            mCurrentFocus=Window{abc u0 com.second/.Main}
        """))
        // A Splash-Screen entry under mCurrentFocus is skipped, and mFocusedApp is used instead.
        assertEquals("com.focused", focused("""
            mCurrentFocus=Window{abc u0 Splash-Screen:x/.Main}
            mFocusedApp=Window{def u0 com.focused/.Main}
        """))
        // Only mCurrentFocus and mFocusedApp are read; other keys such as mLastFocus yield null.
        assertNull(focused("mHoldScreenWindow=null\nmLastFocus=Window{abc u0 com.x/.Main}"))
    }
}
