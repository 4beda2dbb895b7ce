/*
 * Turns a push message's data into a Push and logs it. Only background pushes lead to work, queued
 * with WorkManager; every other push stops after logging.
 */
package at.apa.pdfwlclient.push

import android.content.Context
import androidx.work.WorkManager
import at.apa.pdfwlclient.data.model.Push
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker
import logging.AppLog

/**
 * Handles the app's push messages (data keys "message", "issueId", "image", "pushType"): a
 * background push downloads its issue through BackgroundPushWorker.
 */
class PushMessageHandler(private val context: Context) {

    fun onMessageReceived(data: Map<String, String>) {
        // Missing keys become empty strings. A missing pushType stays null and so never matches
        // the background type.
        val push = Push(data["message"].orEmpty(), data["issueId"].orEmpty(), data["image"].orEmpty())
        push.pushType = data["pushType"]
        AppLog.info("Push -> received $push")
        if (push.pushType == PUSHTYPE_BACKGROUNDPUSH) {
            BackgroundPushWorker.enqueue(WorkManager.getInstance(context), push)
        }
    }

    companion object {
        const val PUSHTYPE_BACKGROUNDPUSH = "PUSHTYPE_BACKGROUNDPUSH"
    }
}
