/*
 * Posts the download-finished notification: it registers the downloads channel, builds a launch
 * intent that carries the push's issue id, and posts the notification under the push's
 * notification id.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import at.apa.pdfwlclient.data.model.Push
import at.apa.pdfwlclient.whitelabel.R

/** The app's notifications. */
class NotificationHelper {

    /** Tells the user that the issue of a background push has been downloaded; a tap opens the app. */
    fun sendDownloadFinishedMessage(context: Context, push: Push) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Registering the channel on every call costs little: creating a channel that exists again
        // only updates its name.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_DOWNLOADS, context.getString(R.string.notification_channel_downloads), NotificationManager.IMPORTANCE_DEFAULT)
        )
        // Without a launch intent for the package, an empty Intent is used, which names no screen
        // of the app.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.putExtra("issueId", push.issueId) ?: Intent()
        val notification = NotificationCompat.Builder(context, CHANNEL_DOWNLOADS)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.notification_download_finished))
            .setContentText(push.message)
            .setContentIntent(PendingIntent.getActivity(context, push.notificationId, launch, PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        // A later push with the same notification id replaces the earlier notification.
        manager.notify(push.notificationId, notification)
    }

    companion object {
        const val CHANNEL_DOWNLOADS = "downloads"
    }
}
