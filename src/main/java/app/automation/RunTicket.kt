package app.automation

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Identifies a single run; carried as a coroutine context element.
 */
class RunTicket(
    val ticketId: Long,
) : AbstractCoroutineContextElement(RunTicket) {

    /**
     * [CoroutineContext.Key] for storing a [RunTicket] as a context element.
     * A sub-operation can read the current ticket via
     * `coroutineContext[RunTicket]` without needing to receive it as a
     * parameter.
     */
    companion object Key : CoroutineContext.Key<RunTicket>

    /**
     * Used as its own context key, so a context holds at most one ticket and a nested withContext
     * replaces the outer one.
     */
    override fun toString(): String = "RunTicket($ticketId)"
}
