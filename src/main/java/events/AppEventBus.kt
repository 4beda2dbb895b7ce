/*
 * A process-wide stream of AppEvents: post calls tryEmit with room for 64 waiting events, and only
 * collectors already subscribed receive an event.
 */
package events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** The bus of [AppEvent]s; post never suspends. */
object AppEventBus {
    private val sharedEvents = MutableSharedFlow<AppEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<AppEvent> = sharedEvents.asSharedFlow()

    fun post(event: AppEvent) {
        sharedEvents.tryEmit(event)
    }
}
