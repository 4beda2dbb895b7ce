// Stand-in for app.tracker.config.TrackerSettings of the maker's MPS analytics tracker SDK, which cannot be had.
package app.tracker.config

import app.tracker.db.DatabaseDriver

/** How the tracker stores its events and where and in which batches it sends them. */
class TrackerSettings private constructor(
    val driver: DatabaseDriver,
    val credentials: TrackerCredentials,
    val serverUrl: String,
    val baseRetentionTimeDays: Int,
    val batchSize: Int,
    val deleteOldEvents: Boolean,
    val maxEvents: Int,
) {
    class Builder(private val driver: DatabaseDriver, private val credentials: TrackerCredentials) {
        private var serverUrl = ""
        private var baseRetentionTimeDays = 30
        private var batchSize = 10
        private var deleteOldEvents = true
        private var maxEvents = 100

        /** The URL the event batches are posted to. */
        fun serverUrl(url: String) = apply { serverUrl = url }
        fun baseRetentionTimeDays(days: Int) = apply { baseRetentionTimeDays = days }
        fun batchSize(size: Int) = apply { batchSize = size }
        fun deleteOldEvents(delete: Boolean) = apply { deleteOldEvents = delete }
        fun maxEvents(max: Int) = apply { maxEvents = max }

        fun build() = TrackerSettings(driver, credentials, serverUrl, baseRetentionTimeDays, batchSize, deleteOldEvents, maxEvents)
    }
}
