/*
 * Holds one issue's step timings, keyed by measure key and kept in the order they were added.
 */
package app.content

import app.measure.MeasureKey

/** The time splits recorded for one issue. */
class IssueMeasurements(val issueId: String) {
    val splits: MutableMap<MeasureKey, TimeSplit> = LinkedHashMap()
}
