/*
 * Checks that AndroidDriverMode parses its exact constant names and encodes to JSON as the bare
 * constant name. It also checks that parse and JSON decoding both fall back to UIAUTOMATOR_SHELL
 * for any name they do not know.
 */
package app.automation

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.serialization.json.Json

class AndroidDriverModeTest {
    @Test
    fun parsesStoredNameAndRoundTripsJson() {
        assertEquals(AndroidDriverMode.IN_APP_SDK, AndroidDriverMode.parse("IN_APP_SDK"))
        val json = Json.encodeToString(AndroidDriverMode.IN_APP_SDK)
        assertEquals("\"IN_APP_SDK\"", json)
        assertEquals(AndroidDriverMode.IN_APP_SDK, Json.decodeFromString<AndroidDriverMode>(json))
    }

    @Test
    fun unknownNamesFallBackAndSerialNameIsFixed() {
        // Matching is case-sensitive, so the lower-case spelling and the empty string fall back
        // like any other unknown name.
        for (name in listOf("in_app_sdk", "", "OTHER")) {
            assertEquals(AndroidDriverMode.UIAUTOMATOR_SHELL, AndroidDriverMode.parse(name))
            assertEquals(AndroidDriverMode.UIAUTOMATOR_SHELL, Json.decodeFromString<AndroidDriverMode>("\"$name\""))
        }
        // The serial name is pinned, so moving or renaming the enum must not change it.
        assertEquals("ge.devtool.app.drivercore.AndroidDriverMode", AndroidDriverModeSerializer.descriptor.serialName)
    }
}
