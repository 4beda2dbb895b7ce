/*
 * Direct calls post their LoaderEvent on the caller's thread. Events from EventBus are forwarded
 * from a coroutine on Dispatchers.Default, so the loader receives events from both.
 */
package app.download

import app.model.IssueDownloadInfo
import dashboard.EventBus
import dashboard.IssueEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * The front of the download queue: hands downloads to the [IssueLoader] as LoaderEvents, also the
 * ones posted on the EventBus (e.g. the stop of a deleted issue's download).
 */
class IssueDownloadManager(private val issueLoader: IssueLoader) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    init {
        // UNDISPATCHED runs the coroutine on the constructing thread up to its first suspension,
        // so collection begins before the constructor returns instead of after a dispatch.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            EventBus.events.filterIsInstance<IssueEvent.LoaderEvent>().collect { issueLoader.postIssueLoaderEvent(it) }
        }
    }

    fun startDownload(info: IssueDownloadInfo) = issueLoader.postIssueLoaderEvent(IssueEvent.LoaderEvent(5, downloadInfo = info))

    fun resumeDownload(issueId: String) = issueLoader.postIssueLoaderEvent(IssueEvent.LoaderEvent(4, groupId = issueId))

    /** Restores the queue stored before the app stopped and runs it. */
    suspend fun restoreDownloads() {
        issueLoader.resetDataFromDb()
        issueLoader.start()
    }

    companion object {
        /**
         * Only builds the event; emitting it on EventBus.events lets the collector in init forward
         * it to the loader.
         */
        fun createStopEvent(issueId: String): IssueEvent = IssueEvent.LoaderEvent(7, groupId = issueId)
    }
}
