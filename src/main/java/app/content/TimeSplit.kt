/*
 * Records when one processing step of an item began and, once it is set, when it ended.
 */
package app.content

/** One measured step; [endTime] stays 0 until the step ends. */
class TimeSplit(val type: MeasureType, val itemId: String, val startTime: Long) {
    var endTime: Long = 0L
}
