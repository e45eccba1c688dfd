/*
 * Checks RepeatDetector, which reports true once the same value, by the given equality, has been
 * recorded three times in a row.
 */
package app.automation

import kotlin.test.Test
import kotlin.test.assertEquals

class RepeatDetectorTest {
    @Test
    fun trueOnThirdEqualValue() {
        val detector = RepeatDetector<String> { a, b -> a == b }
        assertEquals(listOf(false, false, true), listOf("a", "a", "a").map(detector::recordValue))
    }

    @Test
    fun resetsOnChangeStaysTrueAndWouldRepeatChangesNothing() {
        val detector = RepeatDetector<String> { a, b -> a == b }
        assertEquals(false, detector.wouldRepeat("a"))
        // "b" starts a fresh run after "a", so true comes on the third "b" and stays true for the
        // fourth.
        assertEquals(
            listOf(false, false, false, false, true, true),
            listOf("a", "a", "b", "b", "b", "b").map(detector::recordValue),
        )
        detector.recordValue("c")
        // wouldRepeat only tells whether a value equals the last one recorded and records nothing.
        // The next "c" is therefore just the second in a row, and recordValue returns false.
        assertEquals(false, detector.wouldRepeat("d"))
        assertEquals(true, detector.wouldRepeat("c"))
        assertEquals(false, detector.recordValue("c"))
    }
}
