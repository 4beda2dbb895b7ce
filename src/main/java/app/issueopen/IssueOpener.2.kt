package app.issueopen

import android.content.Context
import at.apa.pdfwlclient.data.model.Push
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.data.model.issue.Issue
import app.datamanager.DataManager
import logging.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Random
import java.util.concurrent.atomic.AtomicReference

class IssueOpener internal constructor(
    private val context: Context,
    private val dataManager: DataManager,
    private val issueUtil: IssueUtil,
    private val notificationUtil: NotificationUtil,
    private val preferencesHelper: PreferencesHelper,
    private val downloadManager: DownloadManager
) {
    /**
     * Ids with a download in flight; each is removed when its download becomes readable, finishes
     * or fails.
     */
    val issueIdsInProgress = mutableSetOf<String>()
    /**
     * Only the issue whose id matches this value is opened automatically after its full download.
     */
    val lastClickedIssueId = AtomicReference<String?>()

    private class StartDownloadCallbacks(
        private val issueId: String,
        private val issueOpener: IssueOpener,
        private val issueDetails: IssueDetailsResponseWrapper,
        private val metaData: IssueOpenMetaData,
        private val issueOpenCallbacks: IssueOpenCallbacks
    ) : DownloadCallbacks {
        override suspend fun onIssueReadable(issue: Issue) {
            AppLog.info("IssueOpen -> startDownload($issueId) - onIssueReadable")
            issueOpener.issueIdsInProgress.remove(issueId)
            // When the download id differs from the id in the issue details and bookmarks exist
            // for it, the bookmark change path runs instead of opening directly.
            if (issueId != issueDetails.issue.issueId && issueOpener.dataManager.bookmarkDataSource.getBookmarksForIssue(issueId).isNotEmpty()) {
                val downloadId = issueId
                AppLog.info("IssueOpen -> startDownload($issueId) - There exist bookmarks for an outdated issue with the id $downloadId")
                issueOpener.callChangeBookmarksIfUpdated(issue, downloadId, metaData, issueOpenCallbacks)
            } else {
                issueOpener.callOnIssueReadable(issue, metaData, issueId, issueOpenCallbacks)
            }
        }

        override fun onIssueFullyDownloaded(issueId: String) {
            AppLog.info("IssueOpen -> startDownload($issueId) - onIssueFullyDownloaded")
            if (metaData.isBackgroundDownload) {
                // The notification id is random in 0..999998.
                val push = Push(metaData.pushMessage ?: "", issueId, metaData.pushImage ?: "", notificationId = Random().nextInt(999999))
                push.pushType = "PUSHTYPE_BACKGROUNDPUSH"
                AppLog.info("Push -> BackgroundPushWorker -> sendDownloadFinishedMessage for $push")
                issueOpener.notificationUtil.sendDownloadFinishedMessage(issueOpener.context, push)
            }
            // The auto-open branch wins over the fallback. The fallback runs only while the id is
            // still in progress, meaning onIssueReadable has not already handled it.
            if (issueOpener.preferencesHelper.shouldOpenIssueAutomatically() && issueOpener.lastClickedIssueId.get() == issueId) {
                CoroutineScope(Dispatchers.Main).launch {
                    downloadIssue(issueOpener, issueId, metaData, issueOpenCallbacks)
                }
            } else if (issueOpener.issueIdsInProgress.contains(issueId)) {
                CoroutineScope(Dispatchers.Main).launch {
                    openIssueFallback(issueOpener, issueId, metaData, issueOpenCallbacks)
                }
            }
            // Removal comes after the checks above, since the fallback branch reads this set.
            issueOpener.issueIdsInProgress.remove(issueId)
        }

        override fun onIssueDownloadFailed() {
            AppLog.error("IssueOpen -> startDownload() - onIssueDownloadFailed()")
            issueOpener.issueIdsInProgress.remove(issueId)
        }
    }
}
