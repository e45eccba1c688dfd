/*
 * Drives PollLoop with FakeDevice, a WatchSource whose answers move a fake clock. Each advance
 * call matches the snapshot against the source's triggers and answers a hit. It then asks the
 * second lambda for the next snapshot, passing the delay billed so far. The tests pin how many
 * rounds run and what is billed, with no source, after a failed answer, and when the clock runs
 * backwards.
 */
package app.automation

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertSame
import kotlin.test.assertTrue

/** A device whose answers move the clock [now] by the next of [takes]; its loop reads [now]. */
internal class FakeDevice(private val takes: List<Long> = listOf(0), private val answers: Boolean = true) : WatchSource {
    var now = 1000L
    var advanced = 0
    val answered = mutableListOf<String?>()
    override var triggers = listOf(WatchTrigger("Allow"))

    override fun answer(trigger: WatchTrigger, seenText: String?): Boolean {
        // takes is cycled by the count of answers so far; with takes = [40, 25], the third answer
        // moves the clock by 40 again.
        now += takes[answered.size % takes.size]
        answered += seenText
        return answers
    }

    /**
     * The loop's clock reads now, so only time spent inside answer moves it.
     */
    val loop = PollLoop<List<String>>(
        matcher = { ui, ts -> ts.firstNotNullOfOrNull { t -> ui.find { t.text in it }?.let { WatchHit(t, it) } } },
        onAdvance = { advanced++ },
        clock = { now },
    ).also { it.source = this }
}

class PollLoopTest {
    private val dialog = listOf("Camera access", "Allow")

    @Test
    fun answersDialogAndReturnsNextSnapshot() {
        val device = FakeDevice()
        assertEquals(listOf("Home"), device.loop.advance(dialog) { listOf("Home") })
        assertEquals(listOf<String?>("Allow"), device.answered)
        assertEquals(1, device.loop.attempts)
    }

    @Test
    fun noSourceLeavesSnapshot() {
        val loop = FakeDevice().loop.apply { source = null }
        // With no source, advance returns the same snapshot instance and never asks for a new one.
        assertSame(dialog, loop.advance(dialog) { error("not called") })
    }

    @Test
    fun answersAtMostThreeTimesWithRunningDelay() {
        val device = FakeDevice(takes = listOf(40, 25, 10, 5))
        val billed = mutableListOf<Long>()
        // The snapshot keeps showing the dialog, so the loop stops after three answers. The lambda
        // gets the running delay 40, 40+25=65 and 65+10=75, and the fourth take of 5 is never
        // used.
        device.loop.advance(dialog) { billed += it; dialog }
        assertEquals(listOf(40L, 65L, 75L), billed)
        assertEquals(3, device.loop.attempts)
        assertEquals(3, device.advanced)
        assertEquals(75, device.loop.totalDelay)
    }

    @Test
    fun failedAnswerOrBackwardClockBillsNothing() {
        // A failed answer counts as no attempt, bills nothing and leaves the snapshot as it was.
        val failing = FakeDevice(takes = listOf(40), answers = false)
        assertSame(dialog, failing.loop.advance(dialog) { error("not called") })
        assertEquals(listOf<String?>("Allow"), failing.answered)
        assertEquals(0, failing.loop.attempts + failing.advanced)
        assertEquals(0, failing.loop.totalDelay)

        // The clock moves back 50 ms during the answer. The negative span is billed as 0, but the
        // attempt still counts.
        val backwards = FakeDevice(takes = listOf(-50))
        backwards.loop.advance(dialog) { assertEquals(0, it); listOf("Home") }
        assertEquals(1, backwards.loop.attempts)
        assertEquals(0, backwards.loop.totalDelay)
    }

    @Test
    fun runIfChangedReportsAnswers() {
        val device = FakeDevice()
        // runIfChanged returns true when its block led to an answer and false when it did not.
        assertTrue(device.loop.runIfChanged { device.loop.advance(dialog) { listOf("Home") } })
        assertFalse(device.loop.runIfChanged { })
        device.triggers = emptyList()
        // With no triggers, the block is not run at all.
        assertFalse(device.loop.runIfChanged { error("not run") })
    }
}
