/*
 * Sends one DsgvoPermission (a permission name and a granted flag) to the server as background
 * work, retrying until it gets through. scheduleJob packs both values into the request's input
 * data and requires a network connection. It tags the request with createTag so callers can find
 * or replace the work for that permission. doWork first injects DataManager, then checks the
 * input, posts the permission and turns an API error into a retry, up to a fixed attempt limit. On
 * API 31 and later, a finally block logs why the worker was stopped.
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
import app.content.logError
import app.content.logVerbose
import app.datamanager.DataManager
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.api.DsgvoPermission
import at.apa.pdfwlclient.data.remote.ApiResult
import at.apa.pdfwlclient.data.remote.RetrofitException
import app.content.logInfo
import logging.AppLog as Logger
import diagnostics.StopReasonLogger
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PostDsgvoPermissionWorker(
  context: Context,
  parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {
  companion object {
    /**
     * Builds the request but does not enqueue it, so the caller must do that. The keys
     * "permission" and "isgranted" must match the ones doWork reads.
     */
    fun scheduleJob(permission: String, isGranted: Boolean): WorkRequest {
      val tag = createTag(permission)
      Logger.logVerbose("Stats -> PostDsgvoPermissionWorkerscheduleJob=$tag (isGranted=$isGranted)")
      val data = Data.Builder()
        .putString("permission", permission)
        .putBoolean("isgranted", isGranted)
        .build()

      val workConstraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()
      // LINEAR backoff adds the 1-second base once per failed attempt, and WorkManager raises
      // values below its minimum backoff up to that minimum.
      return OneTimeWorkRequest.Builder(PostDsgvoPermissionWorker::class.java)
        .addTag(tag)
        .setConstraints(workConstraints)
        .setInputData(data)
        .setBackoffCriteria(
          BackoffPolicy.LINEAR,
          1,
          TimeUnit.SECONDS
        )
        .build()
    }

    /**
     * The tag depends only on the permission name, so a granted request and a revoked request for
     * the same permission share one tag.
     */
    fun createTag(permission: String) = "PostDsgvoPermissionWorker_$permission"
  }

  /**
   * This field is filled by the inject call in doWork, and reading it before that throws
   * UninitializedPropertyAccessException.
   */
  @Inject
  lateinit var dataManager: DataManager

  override suspend fun doWork(): Result {
    try {
      Logger.logVerbose("Stats -> PostDsgvoPermissionWorker doWork")
      APAWlApp.get(applicationContext).appComponent()
        .inject(this)

      // orEmpty turns a missing key into "", so a missing name and an empty name both fail for
      // good rather than retry.
      val permission = inputData.getString("permission").orEmpty()

      if (permission.isEmpty()) {
        Logger.logError("Stats -> PostDsgvoPermissionWorker -> Permission name is not set")
        return Result.failure()
      }

      // If the flag is missing, it defaults to false.
      val isGranted = inputData.getBoolean("isgranted", false)

      val dsgvoPermission = DsgvoPermission(permission, isGranted)
      Logger.logVerbose("Stats -> PostDsgvoPermissionWorker onRunJob dsgvoPermission=$dsgvoPermission")

      // runAttemptCount starts at 0, so runs 0 to 74 may post, and the run with count 75 fails
      // without posting.
      if (runAttemptCount >= 75) {
        Logger.logError("Stats -> PostDsgvoPermissionWorker too many failures, aborting")
        return Result.failure()
      }

      var hasError = false
      // Any result other than ApiResultError counts as success.
      val result = dataManager.postDsgvoPermission(dsgvoPermission)
      if (result is ApiResult.ApiResultError) {
        val exp = result.exception
        hasError = true
        // Only a RetrofitException yields a readable message; any other exception logs an empty
        // string.
        val msg = if (exp is RetrofitException) {
          dataManager.errorHandler()
            .getErrorMessage(exp)
        } else ""
        Logger.logInfo("Stats -> PostDsgvoPermissionWorker -> Error while sending permission to server: $msg")
      }
      return if (!hasError) {
        Result.success()
      } else {
        Result.retry()
      }
    } finally {
      // stop reasons are only available from API 31 on
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // The finally block runs on every return, including the early failures.
        StopReasonLogger.log(stopReason, "Stats -> PostDsgvoPermissionWorker")
      }
    }
  }
}
