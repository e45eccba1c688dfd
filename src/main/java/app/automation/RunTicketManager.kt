package app.automation

import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Issues and tracks [RunTicket]s.
 */
class RunTicketManager {

    /**
     * Ids start at 1 and are never reused, so a released ticket can never be seen as held again.
     */
    private val ticketCounter = AtomicLong()
    private val activeTickets = mutableSetOf<Long>()
    private val busyState = MutableStateFlow(false)

    /**
     * `true` while one or more tickets are currently held.
     *
     * Only meaningful as a hint at the moment it is read — between the read
     * and any subsequent action, the ticket state may have already flipped.
     */
    val busy: StateFlow<Boolean> = busyState.asStateFlow()

    /**
     * Issues a new ticket and marks it as held.
     *
     * @return a [RunTicket] that must be released via [release].
     */
    fun acquire(): RunTicket {
        // The flag is set inside the lock so busy cannot briefly read false between add and
        // another release.
        synchronized(activeTickets) {
            val ticket = RunTicket(ticketCounter.incrementAndGet())
            activeTickets.add(ticket.ticketId)
            busyState.value = true
            return ticket
        }
    }

    /**
     * Releases a previously acquired [ticket].
     */
    fun release(ticket: RunTicket) {
        synchronized(activeTickets) {
            // Releasing an unknown or already released ticket is a no-op apart from recomputing
            // busy.
            activeTickets.remove(ticket.ticketId)
            busyState.value = activeTickets.isNotEmpty()
        }
    }

    /**
     * `true` when the given ticket is still held.
     */
    fun isHeld(ticket: RunTicket): Boolean = synchronized(activeTickets) {
        ticket.ticketId in activeTickets
    }

    /**
     * Acquires a ticket, executes [block], and releases the ticket
     * regardless of success or failure.
     *
     * If the current coroutine [kotlin.coroutines.CoroutineContext] already
     * carries a [RunTicket] that is still held, [block] is executed directly
     * without re-acquiring.
     */
    suspend fun <T> withTicket(block: suspend () -> T): T {
        // A ticket inherited from a parent coroutine but already released is ignored, and a fresh
        // one is acquired.
        val existingTicket = coroutineContext[RunTicket]
        if (existingTicket != null && isHeld(existingTicket)) {
            return block()
        }

        val ticket = acquire()
        return try {
            // The ticket is installed in the context so nested withTicket calls reuse it instead
            // of acquiring again.
            withContext(ticket) { block() }
        } finally {
            // Runs on exception and cancellation too, so busy cannot stay true after a failed
            // block.
            release(ticket)
        }
    }

    companion object {
        /**
         * One shared manager, so busy reflects tickets from every caller using getInstance.
         */
        private val instance = RunTicketManager()

        fun getInstance(): RunTicketManager = instance
    }
}
