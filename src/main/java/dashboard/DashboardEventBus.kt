/*
 * Lets any caller broadcast dashboard events to every collector of stateEvents. Each post starts
 * its own main-dispatcher coroutine that emits into one shared flow, so posting returns at once
 * and delivery happens later.
 */
package dashboard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import logging.AppLog

object DashboardEventBus {
    /**
     * The flow is created with no replay and no extra buffer. An event emitted while nothing
     * collects is lost, and emit suspends until every current collector has taken it.
     */
    private val sharedEvents = MutableSharedFlow<DashboardEvent>()
    val stateEvents = sharedEvents.asSharedFlow()

    fun postEvents(dashboardEvents: List<DashboardEvent> ) {
        CoroutineScope(Dispatchers.Main).launch {
            AppLog.log("ReloadWidgetEvent -> send multiple events: " + dashboardEvents)
            // The list is emitted one element at a time, in list order, within this single
            // coroutine.
            sharedEvents.emitAll(dashboardEvents.asFlow())
        }
    }

    fun postEvent(dashboardEvent: DashboardEvent) {
        CoroutineScope(Dispatchers.Main).launch {
            AppLog.log("ReloadWidgetEvent -> send single event: " + dashboardEvent)
            sharedEvents.emit(dashboardEvent)
        }
    }
}
