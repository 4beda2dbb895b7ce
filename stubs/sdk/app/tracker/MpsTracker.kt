// Stand-in for app.tracker.MpsTracker of the maker's MPS analytics tracker SDK, which cannot be had.
package app.tracker

import app.tracker.config.TrackerSettings
import app.tracker.property.UserProperties
import app.tracker.property.UserProperty
import at.apa.statistictracker.data.model.statisticevent.MpsStatisticEvent
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Keeps tracked events in the local store (at most maxEvents, none older than the retention time
 * when old events are deleted) and posts them as JSON arrays of batchSize events to the server
 * URL: whenever a full batch is stored, and all of them when the app goes to the background or
 * comes back. Events stay stored until the server took them.
 */
class MpsTracker(private val settings: TrackerSettings) {
    private val store = settings.driver
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "mps-tracker").apply { isDaemon = true } }
    private val client = OkHttpClient()
    private val json = Json { encodeDefaults = true }

    @Volatile private var region: String? = null
    @Volatile private var loggedIn: Boolean? = null
    @Volatile private var freedaysActive: Boolean? = null

    fun track(event: MpsStatisticEvent) {
        val e = event.copyEvent().apply {
            region?.let { upRegion = it }
            loggedIn?.let { upLoggedIn = it }
            freedaysActive?.let { upFreedaysActive = it }
        }
        worker.execute {
            val now = System.currentTimeMillis()
            store.insert(now, json.encodeToString(MpsStatisticEvent.serializer(), e))
            if (settings.deleteOldEvents) store.deleteCreatedBefore(now - TimeUnit.DAYS.toMillis(settings.baseRetentionTimeDays.toLong()))
            store.keepNewest(settings.maxEvents)
            send(fullBatchesOnly = true)
        }
    }

    fun onBackground() = worker.execute { send(fullBatchesOnly = false) }

    fun onForeground() = worker.execute { send(fullBatchesOnly = false) }

    fun setUserProperty(property: UserProperty) {
        when (property) {
            is UserProperties.Region -> region = property.value
            is UserProperties.UserLoggedIn -> loggedIn = property.value
            is UserProperties.FreedaysActive -> freedaysActive = property.value
        }
    }

    private fun send(fullBatchesOnly: Boolean) {
        while (true) {
            val batch = store.oldest(settings.batchSize)
            if (batch.isEmpty() || (fullBatchesOnly && batch.size < settings.batchSize) || !post(batch.map { it.second })) return
            store.deleteUpTo(batch.last().first)
        }
    }

    private fun post(events: List<String>): Boolean = try {
        val request = Request.Builder()
            .url(settings.serverUrl)
            .header("Authorization", Credentials.basic(settings.credentials.key, settings.credentials.secret))
            .post(events.joinToString(",", "[", "]").toRequestBody("application/json".toMediaType()))
            .build()
        client.newCall(request).execute().use { it.isSuccessful }
    } catch (e: IOException) {
        false
    } catch (e: IllegalArgumentException) {
        false // no valid server URL
    }
}
