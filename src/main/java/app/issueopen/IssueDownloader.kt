/*
 * Starts issue downloads and routes each outcome back to the caller's callbacks. download
 * registers the callbacks under the issue id and makes sure one event-bus collector is running. It
 * then builds the download info, hands it to the download manager and tracks a stats event. The
 * collector looks up callbacks by issue id. Terminal events deliver to the callbacks and drop the
 * entry, while readable events deliver and keep it.
 */
package app.issueopen

import app.content.IssueTimer
import app.datamanager.DataManager
import app.download.IssueDownloadManager
import logging.AppLog
import app.content.logVerbose
import stats.IssueOpenStatsEvent
import stats.StatsManager
import at.apa.external.statistic.shared.StatsEvent
import dashboard.EventBus
import dashboard.IssueEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.LinkedHashMap

class IssueDownloader(
    private val dataManager: DataManager,
    private val statsManager: StatsManager,
    private val issueDownloadManager: IssueDownloadManager
) : DownloadManager {
    companion object

    /**
     * The collector job is set once and then reused by every later download.
     */
    private var job: Job? = null
    /**
     * Entries are keyed by issue id, so a second download of the same id replaces the earlier
     * callbacks. The map is synchronized because download writes to it while the collector on the
     * main dispatcher reads from it and removes entries.
     */
    private val currentlyRunningDownloads: MutableMap<String, DownloadCallbacks> = Collections.synchronizedMap(LinkedHashMap())

    private fun startObservingIssueEvents() {
        // Started on first use. The null check keeps it to a single collector for all downloads.
        // It subscribes before this returns, so no event of the download that follows is missed.
        if (job == null) {
            AppLog.info("IssueOpen -> Start observing IssueEvents")
            job = CoroutineScope(Dispatchers.Main).launch(start = CoroutineStart.UNDISPATCHED) {
                EventBus.events.collect {
                    when (it) {
                        is IssueEvent.DownloadFailed -> {
                            AppLog.info("IssueOpen -> Received IssueEvent.DownloadFailed event: issue=${it.issueId}")
                            // A failure ends the download: the callbacks are told, then dropped so
                            // later events for this id are ignored. Ids with no entry pass through
                            // as no-ops.
                            currentlyRunningDownloads[it.issueId]?.onIssueDownloadFailed()
                            currentlyRunningDownloads.remove(it.issueId)
                        }
                        is IssueEvent.FullyDownloaded -> {
                            AppLog.info("IssueOpen -> Received IssueEvent.FullyDownloaded event: issue=${it.issueId}")
                            currentlyRunningDownloads[it.issueId]?.onIssueFullyDownloaded(it.issueId)
                            currentlyRunningDownloads.remove(it.issueId)
                        }
                        is IssueEvent.IsReadable -> {
                            AppLog.info("IssueOpen -> Received IssueEvent.IsReadable event: issue=${it.issue.id}")
                            // The entry is kept so that a later FullyDownloaded or DownloadFailed
                            // for this issue can still reach the callbacks.
                            currentlyRunningDownloads[it.issue.id]?.onIssueReadable(it.issue)
                        }
                    }
                }
            }
        }
    }

    override fun download(downloadInfoWrapper: DownloadInfoWrapper, callbacks: DownloadCallbacks) {
        AppLog.info("IssueOpen -> download(${downloadInfoWrapper.issueDetails.issue.issueId})")
        AppLog.logVerbose("IssueOpen -> download(downloadInfoWrapper: $downloadInfoWrapper)")

        IssueTimer.startIssue(downloadInfoWrapper.issueDetails.issue.issueId)
        // The callbacks are registered before the collector starts and before startDownload, so
        // any event for this issue finds them.
        currentlyRunningDownloads[downloadInfoWrapper.issueDetails.issue.issueId] = callbacks
        startObservingIssueEvents()

        val downloadInfo = dataManager.createDownloadInfo(downloadInfoWrapper.issueDetails, downloadInfoWrapper.isBackgroundDownload)
        AppLog.info("IssueOpen -> Start download of issue: " + downloadInfo.issue.issueId)
        issueDownloadManager.startDownload(downloadInfo)

        // The background flag picks which stats event is tracked; for example, true gives
        // IssueBackgroundDownloadBegins.
        if (!downloadInfoWrapper.isBackgroundDownload) {
            statsManager.track(IssueOpenStatsEvent(StatsEvent.IssueDownloadBegins, downloadInfo.issue.issueId, downloadInfo.issue.name))
        } else {
            statsManager.track(IssueOpenStatsEvent(StatsEvent.IssueBackgroundDownloadBegins, downloadInfo.issue.issueId, downloadInfo.issue.name))
        }
    }
}
