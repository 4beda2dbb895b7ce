/*
 * Holds one Progress per issue id in a concurrent map and turns the map into one snapshot for
 * ProgressTracker. Only addDownloadedBytes and markNotFound publish on their own; adding,
 * removing, pausing and resuming change the map without publishing until notifyProgressChanged
 * runs.
 */
package app.download

import app.model.IssueDownloadInfo
import java.util.concurrent.ConcurrentHashMap
import progress.ProgressTracker

/** Keeps the download progress of each issue (items and bytes) and publishes it to ProgressTracker. */
class MainProgressManager {

    /** Progress of one issue's download: [count] of [totalCount] items, [bytes] of [totalBytes]. */
    class Progress(val issueId: String, var count: Int, val totalCount: Int, var bytes: Long, val totalBytes: Long) {
        var isPaused = false
        var isNotFound = false

        val isFinished: Boolean get() = count >= totalCount

        fun incrementCount() {
            count++
        }

        /**
         * Sets an absolute byte count, unlike addDownloadedBytes, which adds to it.
         */
        fun setProgress(bytes: Long) {
            this.bytes = bytes
        }

        /**
         * With a byte total the fraction is clamped: 30 of 120 bytes gives 0.25, 150 of 120 gives
         * 1. Without one it jumps from 0 to 1 when the item count is reached.
         */
        val fraction: Float get() = if (totalBytes <= 0) (if (isFinished) 1f else 0f) else (bytes.toFloat() / totalBytes).coerceIn(0f, 1f)
    }

    private val progresses = ConcurrentHashMap<String, Progress>()

    /**
     * Starts the progress of a download; the issue's totals hold what is already downloaded, the
     * issue size (zipBytes) is the byte total.
     */
    fun addProgress(info: IssueDownloadInfo, isPaused: Boolean) {
        // The byte total is the larger of the first zipBytes found among the items and the bytes
        // already done, so the start never exceeds 1: 250 done of a 1000-byte zip starts at 0.25.
        // Adding the same issue again replaces its entry.
        val zipBytes = info.items.firstNotNullOfOrNull { it.details?.zipBytes } ?: 0L
        progresses[info.issue.issueId] = Progress(
            info.issue.issueId, info.issue.totalCount, info.items.size, info.issue.totalBytes, maxOf(zipBytes, info.issue.totalBytes)
        ).apply { this.isPaused = isPaused }
    }

    fun getProgress(groupId: String): Progress? = progresses[groupId]

    fun addDownloadedBytes(groupId: String, bytes: Long) {
        progresses[groupId]?.let { it.bytes += bytes }
        notifyProgressChanged()
    }

    fun removeProgress(groupId: String) {
        progresses.remove(groupId)
    }

    fun pauseProgress(groupId: String) {
        progresses[groupId]?.isPaused = true
    }

    fun resumeProgress(groupId: String) {
        progresses[groupId]?.isPaused = false
    }

    fun markNotFound(groupId: String) {
        progresses[groupId]?.isNotFound = true
        notifyProgressChanged()
    }

    fun notifyProgressChanged() {
        ProgressTracker.publish(progresses.mapValues { (_, p) -> ProgressTracker.IssueProgress(p.fraction, p.isPaused, p.isNotFound) })
    }
}
