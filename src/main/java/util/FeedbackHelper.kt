/*
 * Builds a send intent addressed from the client settings, attaches the log through a FileProvider
 * URI when the log file exists, and opens a chooser on the main thread.
 */
package util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.content.ContextUtils
import helper.ClientSettingsHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Sends feedback: an e-mail to the feedback address with the app's log file attached. */
class FeedbackHelper(private val clientSettingsHelper: ClientSettingsHelper) {

    suspend fun sendFeedback(context: Context) {
        // If there is no log file, the mail goes out without an attachment.
        val logFile = File(ContextUtils.getLogFilePath(context))
        val intent = Intent(Intent.ACTION_SEND).apply {
            // This MIME type narrows the chooser to mail apps.
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(clientSettingsHelper.getClientSettings().feedbackEmail))
            putExtra(Intent.EXTRA_SUBJECT, "${ContextUtils.getAppName(context)} ${ContextUtils.getVersionName(context)}")
            if (logFile.exists()) {
                // The authority must match a FileProvider that covers the log directory, or
                // getUriForFile throws.
                putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", logFile))
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
        // The intent can be built on any dispatcher; starting the activity switches to Main.
        withContext(Dispatchers.Main) {
            // NEW_TASK lets a context that is not an activity start the chooser.
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
