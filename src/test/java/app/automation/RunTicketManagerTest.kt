/*
 * Checks RunTicketManager, whose withTicket holds a RunTicket in the coroutine context while its
 * block runs, with busy true only then. The tests pin that the ticket is released when the block
 * throws and that a nested call reuses the held ticket. They also pin that a released ticket found
 * in the context is replaced by a fresh one.
 */
package app.automation

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class RunTicketManagerTest {
    @Test
    fun withTicketHoldsThenReleases() = runBlocking {
        val tickets = RunTicketManager.getInstance()
        // withTicket returns its block's result, here busy as seen from inside.
        assertTrue(tickets.withTicket { tickets.busy.value })
        assertFalse(tickets.busy.value)
    }

    @Test
    fun releasesOnThrowAndReusesOnlyHeldTickets() = runBlocking {
        val tickets = RunTicketManager()
        // The exception propagates out of withTicket, and busy drops back to false.
        assertFailsWith<IllegalStateException> { tickets.withTicket { error("boom") } }
        assertFalse(tickets.busy.value)

        tickets.withTicket {
            val outer = currentCoroutineContext()[RunTicket]
            // The nested call sees the same ticket as the outer one instead of acquiring another.
            assertEquals(outer, tickets.withTicket { currentCoroutineContext()[RunTicket] })
            assertTrue(tickets.busy.value)
        }

        // acquire followed by release leaves a ticket that is no longer held. Placing it in the
        // context shows withTicket does not reuse it.
        val released = tickets.acquire().also(tickets::release)
        withContext(released) {
            tickets.withTicket {
                val inner = currentCoroutineContext()[RunTicket]!!
                // withTicket acquired a new ticket, and isHeld confirms that the manager holds it.
                assertNotEquals(released, inner)
                assertTrue(tickets.isHeld(inner))
            }
        }
        assertFalse(tickets.busy.value)
    }
}
