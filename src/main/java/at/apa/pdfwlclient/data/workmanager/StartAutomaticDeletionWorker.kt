/*
 * Keeps the number of downloaded issues at or below the user's configured maximum by deleting the
 * surplus on a periodic schedule. createRequest builds a request that runs every 6 hours, with no
 * constraints and a 5-minute delay before the first run. Dependencies are injected in init, so
 * both fields are set before doWork reads them. doWork works out how many issues are over the
 * limit and asks the issue manager for that many candidates. It removes the currently open issue
 * from that list, deletes the rest and always reports success.
 */
package at.apa.pdfwlclient.data.workmanager

import android.content.Context
import android.os.Build
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkerParameters
import at.apa.pdfwlclient.APAWlApp
import app.datamanager.DataManager
import helper.PreferencesHelper
import logging.AppLog as Logger
import diagnostics.StopReasonLogger
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class StartAutomaticDeletionWorker(
    context: Context,
    parameters: WorkerParameters
): CoroutineWorker(context, parameters) {

    companion object {
        /**
         * Creates an instance of [PeriodicWorkRequest] with the tag [StartAutomaticDeletionWorker].
         * @return A [PeriodicWorkRequest] instance with the tag [StartAutomaticDeletionWorker], runs every 6 Hours.
         */
        fun createRequest(): PeriodicWorkRequest {
            Logger.log("AutomaticDeletion -> build StartAutomaticDeletionWorker with 5 minutes initial delay.")
            // Constraints.NONE lets the worker run without a network or any other condition. The
            // initial delay applies only to the first period.
            return PeriodicWorkRequest.Builder(
                StartAutomaticDeletionWorker::class.java,
                6,
                TimeUnit.HOURS
            )
                    .addTag("StartAutomaticDeletionWorker")
                .setConstraints(Constraints.NONE)
                .setInitialDelay(5, TimeUnit.MINUTES)
                    .build()
        }
    }

    /**
     * Injecting in init fills the lateinit fields when WorkManager constructs the worker, before
     * doWork runs.
     */
    init {
        APAWlApp.get(applicationContext)
            .appComponent()
            .inject(this)
    }

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    override suspend fun doWork(): Result {
        try {
            Logger.log("AutomaticDeletion -> doWork()")

            val issueIds = dataManager.issueManager().countDownloadedIssues()
            // The surplus is the downloaded count minus the configured maximum, converted with
            // toInt. For example, 12 downloaded with a maximum of 10 gives 2 candidates.
            val issuesMaxValue = (issueIds - preferencesHelper.getMaxDownloadedIssues()).toInt()

            // Zero or a negative value means the count is at or under the limit, so nothing is
            // deleted.
            if (issuesMaxValue > 0) {
                val issuesForDeletion = dataManager.issueManager().getIssuesForDeletion(issuesMaxValue)
                val finalList = issuesForDeletion.toMutableList()
                // The open issue is excluded only after the candidates are chosen. With a surplus
                // of 2 where one candidate is open, only 1 issue is deleted, and the count stays
                // above the maximum until a later run.
                val currentlyOpenIssueId = preferencesHelper.getCurrentlyOpenedIssueId()
                if (currentlyOpenIssueId.isNotEmpty()) {
                    Logger.log("AutomaticDeletion -> Issue with id $currentlyOpenIssueId is currently opened. Removing from issue list for auto deletion")
                    // remove drops only the first matching id, and the preference is read again
                    // here.
                    finalList.remove(preferencesHelper.getCurrentlyOpenedIssueId())
                }
                Logger.log("AutomaticDeletion -> Trying to auto delete the following issues: $finalList")
                // Skips the delete call when the open issue was the only candidate.
                if (finalList.isNotEmpty()) {
                    dataManager.deleteIssues(finalList)
                }
                Logger.log("AutomaticDeletion -> success")
            } else {
                Logger.log("AutomaticDeletion -> nothing do, there are not enough downloaded issues.")
            }

            // Returns success whether or not anything was deleted, and the periodic request then
            // runs again at the next interval.
            return Result.success()
        } finally {
            // stop reasons are only available from API 31 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                StopReasonLogger.log(stopReason, "AutomaticDeletion")
            }
        }
    }
}
