/*
 * Checks SimulatorAppParser on launchctl-style listings. Rows whose label starts with
 * UIKitApplication: become SimulatorApp entries holding the PID and the bundle id cut before the
 * first bracket. isIgnored flags system bundles and a test-runner bundle.
 */
package app.automation

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class SimulatorAppParserTest {
    @Test
    fun readsAppsAndIgnoresSystemBundles() {
        assertEquals(
            listOf(SimulatorApp(412, "com.example.shop")),
            SimulatorAppParser.parse("PID\tStatus\tLabel\n  412\t0\tUIKitApplication:com.example.shop[8f2a]"),
        )
        assertTrue(SimulatorAppParser.isIgnored("com.apple.mobilesafari"))
        assertTrue(SimulatorAppParser.isIgnored("com.devscenario.ioswda.xctrunner"))
        assertFalse(SimulatorAppParser.isIgnored("com.example.shop"))
    }

    @Test
    fun lineRules() {
        val output = """
            -	0	UIKitApplication:com.a[1][rb-legacy]
            0	0	UIKitApplication:com.b
            97	0	com.apple.backboardd
            98	0	UIKitApplication:[8f2a]
            99	0	UIKitApplication:com.c extra
        """.trimIndent()
        // A PID of "-" or 0 gives null. Rows without the prefix, with an empty id before the
        // bracket, or with text after the id are dropped.
        assertEquals(listOf(SimulatorApp(null, "com.a"), SimulatorApp(null, "com.b")), SimulatorAppParser.parse(output))
    }
}
