/*
 * Base type for serializable analytics events; every subclass returns a copy of itself from
 * copyEvent.
 */
package at.apa.statistictracker.data.model.statisticevent

import kotlinx.serialization.Serializable

/** An analytics event the tracker stores and sends. */
@Serializable
abstract class StatisticEvent {
    abstract fun copyEvent(): StatisticEvent
}
