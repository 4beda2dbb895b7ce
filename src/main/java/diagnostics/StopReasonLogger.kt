/*
 * Writes a warning only when WorkManager reports a real stop reason; STOP_REASON_NOT_STOPPED is
 * ignored, and logStopReason makes the same call.
 */
package diagnostics

import androidx.work.WorkInfo
import logging.AppLog

/** Logs why the system stopped a worker. */
object StopReasonLogger {
    fun log(stopReason: Int, tag: String) {
        if (stopReason != WorkInfo.STOP_REASON_NOT_STOPPED) {
            AppLog.warn("$tag: stopped by the system, reason $stopReason")
        }
    }

    fun logStopReason(stopReason: Int, tag: String) = log(stopReason, tag)
}
