/*
 * Routes statistics events. Each tracking call builds a StatsEventData and passes it to report,
 * which logs it, fans it out to the registered workers and, for issue events the server counts,
 * enqueues a WorkManager job. A worker sees only the events reported after it is added. An entry's
 * tracking URL is fetched asynchronously after reporting.
 */
package stats

import android.content.Context
import androidx.work.WorkManager
import at.apa.external.statistic.shared.StatsEvent
import at.apa.external.statistic.shared.StatsEventData
import at.apa.external.statistic.shared.StatsWorker
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import logging.AppLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Hands each statistics event to the registered back ends ([StatsWorker]s) that do not filter it
 * out, and sends the issue events the server counts to the server (through StatsEventWorker). A
 * tracking URL that comes with an event is called.
 */
class StatsManager(private val context: Context, private val okHttpClient: OkHttpClient) {

    /**
     * Copy-on-write, so a worker can be added while report is iterating on another thread.
     */
    private val statsWorkers = CopyOnWriteArrayList<StatsWorker>()

    fun addStatsWorker(statsWorker: StatsWorker) {
        statsWorkers.add(statsWorker)
    }

    fun track(statsEntry: StatsEntry) {
        // The entry's issue id goes into the data and also decides whether the server job can run.
        report(StatsEventData(statsEntry.statsEvent, issueId = statsEntry.issueId, link = statsEntry.link), statsEntry.issueId)
        statsEntry.statisticUrl?.let { callStatisticUrl(it) }
    }

    /**
     * The issue name travels in the mutation field.
     */
    fun track(event: IssueOpenStatsEvent) = report(StatsEventData(event.statsEvent, issueId = event.issueId, mutation = event.issueName), event.issueId)

    fun trackEvent(event: IssueOpenStatsEvent) = track(event)

    /**
     * No issue id is passed, so a setting change never reaches the server.
     */
    fun trackEvent(event: SettingChangedStatsEvent) = report(StatsEventData(event.statsEvent), null)

    fun trackEvent(statsEvent: StatsEvent, issue: Issue) = report(StatsEventData(statsEvent, issueId = issue.issueId, mutation = issue.name), issue.issueId)

    private fun report(data: StatsEventData, issueId: String?) {
        AppLog.info("Stats -> $data")
        // Each worker skips every event that is listed in its own eventFilterList.
        statsWorkers.filter { data.statsEvent !in it.eventFilterList }.forEach { it.trackEvent(data) }
        // Both conditions are needed: for example, an IssueOpen without an issue id stays with the
        // local workers.
        if (issueId != null && data.statsEvent in SERVER_EVENTS) {
            WorkManager.getInstance(context).enqueue(StatsEventWorker.scheduleJob(data.statsEvent.name, issueId))
        }
    }

    private fun callStatisticUrl(url: String) {
        // OkHttp's url() throws IllegalArgumentException for text that is no HTTP or HTTPS URL;
        // such a URL is logged and dropped.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            AppLog.warn("Stats -> statistic url is no URL: $url")
            return
        }
        // Enqueued, so the call runs off the caller's thread and its outcome is only logged.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = AppLog.warn("Stats -> statistic url failed: $url")
            // The body is not read; closing the response frees the connection.
            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }

    companion object {
        /** The events the server counts, each for an issue. */
        val SERVER_EVENTS = setOf(
            StatsEvent.IssueOpen, StatsEvent.IssueNotAuthorized, StatsEvent.IssueDownloadBegins, StatsEvent.IssueDownloadEnds,
            StatsEvent.IssueBackgroundDownloadBegins, StatsEvent.IssueBackgroundDownloadEnds, StatsEvent.PageOpenAd,
        )
    }
}
