/*
 * Deletes pending issues in stages: each has its download stopped with events posted, then all are
 * enqueued to one delete worker.
 */
package app.datamanager

import app.download.IssueDownloadManager
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker
import dashboard.EventBus
import dashboard.IssueEvent
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.time.delay
import logging.AppLog

data class TriggerIssueDeleteCoroutine(
  val ids: List<String>,
  val dataManager: DataManager,
  val delaySeconds: Long,
) : (suspend (CoroutineScope) -> Unit) {
	override suspend fun invoke(scope: CoroutineScope) {
		AppLog.info("triggerIssueDelete: id list ($ids)")
		// Ids that are not pending are dropped; if none remain, an empty list is still posted and
		// enqueued.
		val pendingIds = ids.filter { dataManager.db().isPending(it) }
		// each issue waits, has its download stopped and is then collected for deletion
		val idsToDelete = pendingIds.map {
			// Delays run one after another inside map, so three pending ids with delaySeconds 2
			// take at least 6.6 seconds.
			delay(Duration.ofSeconds(delaySeconds))
			EventBus.post(IssueEvent.DeleteStarted(it))
			dataManager.db().stopDownload(it, true)
			AppLog.debug("stopDownload of issue: $it")
			EventBus.post(IssueDownloadManager.createStopEvent(it))
			delay(Duration.ofMillis(200))
			it
		}

		EventBus.post(IssueEvent.DeleteEnqueued(idsToDelete))

		dataManager.workManager.enqueue(DeleteIssuesWorker.buildRequest(idsToDelete))
		AppLog.debug("triggerIssueDelete: onComplete - ids ($idsToDelete)")
	}
}
