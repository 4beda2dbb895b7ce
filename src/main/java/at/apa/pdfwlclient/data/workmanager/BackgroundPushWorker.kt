/*
 * Downloads an issue in the background after a push arrives. The enqueue method copies the push
 * fields into the worker's input Data under fixed keys, requires a connected network, and enqueues
 * the request as unique work named TAG. doWork reads the same keys back and ends early in three
 * cases: required fields are missing, the issue is already downloaded, or too many attempts have
 * run. Otherwise it waits five minutes and then opens the issue through IssueOpenManager. If that
 * call reports an invalid subscription, all work tagged TAG is cancelled. On Android 12 and later,
 * the stop reason is logged on every exit path.
 */
package at.apa.pdfwlclient.data.workmanager

import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.Push
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.minutes
import app.datamanager.DataManager
import app.issueopen.IssueOpenManager
import app.issueopen.IssueOpenMetaData
import logging.AppLog
import diagnostics.StopReasonLogger

class BackgroundPushWorker constructor(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    @Inject
    lateinit var issueOpenManager: IssueOpenManager

    @Inject
    lateinit var dataManager: DataManager


    /**
     * Injection runs at construction, so both lateinit fields are set before doWork reads them.
     */
    init {
        (APAWlApp.appContainer(applicationContext).component()).inject(this)
    }


    override suspend fun doWork(): Result {

        try {

            AppLog.logger.info("Push -> BackgroundPushWorker doWork")

            // Missing keys become empty strings, except pushType, which stays nullable;
            // TextUtils.isEmpty treats null and empty alike, so the check below covers both.
            val issueId = inputData.getString("issueId") ?: ""
            val pushMessage = inputData.getString("pushMessage") ?: ""
            val pushType = inputData.getString("pushType")
            val pushImage = inputData.getString("pushImage") ?: ""

            // A missing pushImage does not fail the work, because it defaults to an empty string.
            if(TextUtils.isEmpty(issueId) || TextUtils.isEmpty(pushMessage) || TextUtils.isEmpty(pushType)) {
                return Result.failure()
            }

            //stop if already downloaded
            val alreadyDownloaded = dataManager.bookmarkDataSource().isDownloaded(issueId)

            if(alreadyDownloaded) {
                AppLog.logger.warn("Push -> BackgroundPushWorker Issue ($issueId): already downloaded -> stop")
                return Result.success()
            }

            // runAttemptCount counts earlier runs of this request starting at 0, so runs 0 to 4
            // proceed and the sixth run fails.
            if (runAttemptCount >= 5) {
                AppLog.logger.warn("Push -> BackgroundPushWorker Issue ($issueId): too many failures, aborting")
                return Result.failure()
            }

            // Suspending delay; if the work is stopped during the wait, the coroutine is cancelled
            // and the finally block still logs the stop reason.
            delay(5.minutes)

            //download issue; an invalid subscription cancels all push work
            issueOpenManager.openIssue(
                issueId,
                IssueOpenMetaData(true, null, null, null, pushMessage, pushImage),
                null
            ) { _, _, _ ->
                AppLog.logger.warn("Push -> BackgroundPushWorker Issue (${issueId}) handleInvalidAboException -> cancel!")

                // Cancelling by TAG also cancels this running worker, because enqueue gives every
                // push request the same tag.
                val workManager = WorkManager.getInstance(applicationContext)
                workManager.cancelAllWorkByTag(TAG)
            }

            AppLog.logger.info("Push -> BackgroundPushWorker Issue (${issueId}) done!")

            //done
            return Result.success()

        } finally {
            // The stopReason property is only available from Android 12 (S).
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                StopReasonLogger.logStopReason(stopReason, "Push -> BackgroundPushWorker")
            }
        }

    }

    companion object {
        const val TAG = "BackgroundPushWorker"

        /**
         * REPLACE under a fixed unique name keeps at most one push download pending; if two pushes
         * arrive while the first is unfinished, only the second issue's request remains.
         */
        fun enqueue(workManager: WorkManager, push: Push) {
            val data = Data.Builder()
                .putString("issueId", push.issueId)
                .putString("pushMessage", push.message)
                .putString("pushType", push.pushType)
                .putString("pushImage", push.image)
                .build()

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val work = OneTimeWorkRequestBuilder<BackgroundPushWorker>()
                .addTag(TAG)
                .setConstraints(constraints)
                .setInputData(data)
                .build()

            AppLog.logger.info("Push -> BackgroundPushWorker addToWorkManager push: $push, workRequest: $work")

            workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, work)
        }
    }

}
