/*
 * Checks ElapsedClock, which counts a delay down against the loop's clock while leaving out the
 * time the loop spent answering.
 */
package app.automation

import kotlin.test.Test
import kotlin.test.assertEquals

class ElapsedClockTest {
    @Test
    fun timeSpentAnsweringIsNotCounted() {
        val device = FakeDevice(takes = listOf(30))
        device.loop.advance(listOf("Allow")) { listOf("Home") }
        val left = ElapsedClock(100, device.loop) { device.now }
        // This answer moves now by 30 ms, which is not counted. With the 20 ms added next, 100 -
        // 20 leaves 80.
        device.loop.advance(listOf("Allow")) { listOf("Home") }
        device.now += 20
        assertEquals(80, left.value)
    }

    @Test
    fun nonPositiveDelayIsOneMsAhead() {
        val device = FakeDevice()
        // A delay of zero or below yields 1 instead of zero or a negative value.
        assertEquals(1, ElapsedClock(0, device.loop) { device.now }.value)
        assertEquals(1, ElapsedClock(-5, device.loop) { device.now }.value)
    }
}
