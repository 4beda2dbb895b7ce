/*
 * Deletes stored issues in the background, removing each issue's database row and its files
 * together. buildRequest caps the list at 500 IDs, packs them into the input Data, and sets linear
 * backoff. doWork reads the array back, skips IDs with no stored issue, and deletes each found
 * issue inside its own Room transaction. It gives up after 75 attempts.
 */
package at.apa.pdfwlclient.data.workmanager

import android.content.Context
import android.os.Build
import androidx.room.withTransaction
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import app.content.FileUtil
import app.datamanager.DataManager
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import javax.inject.Inject
import logging.AppLog
import diagnostics.StopReasonLogger
import java.util.concurrent.TimeUnit

class DeleteIssuesWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var fileUtil: FileUtil

    init {
        (APAWlApp.appContainer(applicationContext).component()).inject(this)
    }

    override suspend fun doWork(): Result {
        try {

            AppLog.logger.info("deleteIssues: DeleteIssuesWorker doWork")

            // A missing array yields an empty list, so the run succeeds without deleting anything.
            val issueIds = inputData.getStringArray("issueIdList")?.toList() ?: emptyList()

            // runAttemptCount starts at 0 for the first run, so runs 0 to 74 proceed and the 76th
            // run fails.
            if (runAttemptCount >= 75) {
                AppLog.logger.warn("deleteIssues: Too many failures, aborting")
                return Result.failure()
            }

            // Each issue gets its own transaction, so issues deleted earlier stay deleted if a
            // later one throws.
            issueIds.forEach { issueId ->

                dataManager.bookmarkDataSource().getIssue(issueId)?.also { issue ->

                    MpsRoomDb.getInstance(applicationContext).withTransaction {
                        AppLog.logger.info("deleteIssues: delete from db ${issue.id}")
                        // If deleteIssueFiles throws inside withTransaction, this row deletion is
                        // rolled back and the issue row is kept.
                        dataManager.bookmarkDataSource().issueDao().deleteIssue(issue)
                        AppLog.logger.info("deleteIssues: deleteFromFileSystem ${issue.id}")
                        fileUtil.deleteIssueFiles(issue.id)
                    }


                    AppLog.logger.info("deleteIssues: finished ${issueId}")

                }



            }

            AppLog.logger.info("deleteIssues: Done issueIds=$issueIds")

            return Result.success()

        } finally {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                StopReasonLogger.logStopReason(stopReason, "deleteIssues: DeleteIssuesWorker")
            }
        }


    }

    companion object {
        const val TAG = "DeleteIssuesWorker"

        /**
         * The input takes only the first 500 IDs; for example, with 620 IDs the last 120 are not
         * part of this request.
         */
        fun buildRequest(issuesToDelete: List<String>): WorkRequest {
            //limit to 500 issueIds
            val issueIdList = issuesToDelete
                .take(500)
                .toTypedArray()

            val input = Data.Builder()
                .putStringArray("issueIdList", issueIdList)
                .build()
            // With LINEAR backoff, a retried run waits 10 s, then 20 s, then 30 s, and so on.
            return OneTimeWorkRequestBuilder<DeleteIssuesWorker>()
                .addTag(TAG)
                .setInputData(input)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .build()
        }
    }



}
