/*
 * Posts one StatsEvent, made of an event type and an issue id, to the server as background work.
 * scheduleJob stores both values as input data and requires a network connection. It tags the
 * request by issue and event type and sets a linear 30-second backoff. doWork injects DataManager,
 * rejects missing input, posts the event and retries on an API error until a fixed attempt limit.
 * On API 31 and later, a finally block logs the stop reason.
 */
package at.apa.pdfwlclient.data.workmanager

import android.content.Context
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.api.StatsEvent
import at.apa.pdfwlclient.data.remote.ApiResult
import at.apa.pdfwlclient.data.remote.RetrofitException
import app.datamanager.DataManager
import app.content.logInfo
import app.content.logWarning
import logging.AppLog as Logger
import diagnostics.StopReasonLogger
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class StatsEventWorker(
  context: Context,
  workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

  companion object {
    /**
     * issueId may be null here, but doWork fails permanently when it is null or empty, so such a
     * request never posts.
     */
    fun scheduleJob(eventType: String, issueId: String?): WorkRequest {
      val tag = createTag(eventType, issueId)
      Logger.log("StatsEventWorker - scheduleJob=$tag")
      val data = Data.Builder()
        .putString("eventType", eventType)
        .putString("issueId", issueId)
        .build()

      val workConstraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

      return OneTimeWorkRequest.Builder(StatsEventWorker::class.java)
        .addTag(tag)
        .setConstraints(workConstraints)
        .setInputData(data)
        .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
        .build()
    }

    /**
     * A null issueId becomes the text "null" in the tag. For example, issue "42" with type "read"
     * gives "StatsEventWorker_42_read".
     */
    fun createTag(eventType: String, issueId: String?) = "StatsEventWorker_${issueId}_$eventType"
  }

  @Inject
  lateinit var dataManager: DataManager

  override suspend fun doWork(): Result {
    // Injection happens before the try block, so the stop-reason logging in finally covers only
    // the steps after it.
    APAWlApp.get(applicationContext)
      .appComponent()
      .inject(this)

    try {
      val eventType = inputData.getString("eventType")
      var issueId = inputData.getString("issueId")
      Logger.log("StatsEventWorker doWork with event type = $eventType, issue id = $issueId")
      // The null checks let the compiler smart-cast both values to non-null for StatsEvent. A
      // failure here is permanent and never retried.
      if (issueId.isNullOrEmpty() || eventType.isNullOrEmpty()) {
        return Result.failure()
      }

      val statsEvent = StatsEvent(issueId, eventType)
      Logger.log("StatsEventWorker doWork StatsEvent=$statsEvent")

      // runAttemptCount starts at 0, so up to 75 runs can post before this permanent failure.
      if (runAttemptCount >= 75) {
        Logger.logWarning("StatsEventWorker too many failures, aborting")
        return Result.failure()
      }

      var hasError = false
      val result = dataManager.postStatsEvent(statsEvent)
      if (result is ApiResult.ApiResultError) {
        val exp = result.exception
        hasError = true
        // Exceptions that are not a RetrofitException log an empty message.
        val msg = if (exp is RetrofitException) {
          dataManager.errorHandler()
            .getErrorMessage(exp)
        } else ""
        Logger.logInfo("Error while sending statistic to server: $msg")
      }
      // A retry reschedules the worker with the backoff set in scheduleJob.
      return if (!hasError) {
        Result.success()
      } else {
        Result.retry()
      }
    } finally {
      // stop reasons are only available from API 31 on
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        StopReasonLogger.log(stopReason, "StatsEventWorker")
      }
    }
  }
}
