/*
 * Mirrors StatsWorker's getEventFilterList hook, so a Kotlin back end can name the StatsEvent
 * values it must not receive.
 */
package app.statistics.worker

import at.apa.external.statistic.shared.StatsEvent

/** A statistics back end of the app; by default it filters out no event. */
interface StatsHandler {
    fun getEventFilterList(): Set<StatsEvent> = emptySet()
}
