package dashboard

import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onSubscription

/**
 * The bus of [IssueEvent]s. post never suspends. Events posted while nobody collects are kept and
 * handed to the first collector, so a collector that starts just after a download still gets its
 * events.
 */
object EventBus {
    private val pending = ConcurrentLinkedQueue<IssueEvent>()
    private val sharedEvents = MutableSharedFlow<IssueEvent>(extraBufferCapacity = 1024)

    val events: Flow<IssueEvent> = sharedEvents.onSubscription {
        while (true) emit(pending.poll() ?: break)
    }

    fun post(event: IssueEvent) {
        if (sharedEvents.subscriptionCount.value == 0) {
            pending.add(event)
        } else {
            sharedEvents.tryEmit(event)
        }
    }
}
