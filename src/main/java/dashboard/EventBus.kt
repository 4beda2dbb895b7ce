/*
 * A single process-wide stream of IssueEvents with no replay. post calls tryEmit, and when 1024
 * events already wait for the slowest collector, tryEmit returns false and the event is dropped.
 */
package dashboard

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The bus of [IssueEvent]s; post never suspends. Only collectors that are subscribed when an
 * event is posted get it, so a collector must subscribe before it starts what it waits for.
 */
object EventBus {
    private val sharedEvents = MutableSharedFlow<IssueEvent>(extraBufferCapacity = 1024)
    val events: SharedFlow<IssueEvent> = sharedEvents.asSharedFlow()

    fun post(event: IssueEvent) {
        sharedEvents.tryEmit(event)
    }
}
