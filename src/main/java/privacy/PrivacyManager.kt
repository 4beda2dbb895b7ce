/*
 * Wires the consent SDK to the app. The SDK reports each permission change back through
 * onPermissionChanged, which fans it out to the server job, the stored preferences, the tracking
 * flag and the dashboard.
 */
package privacy

import android.content.Context
import androidx.work.WorkManager
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker
import cmp.ConsentSdk
import dashboard.DashboardEvent
import dashboard.DashboardEventBus
import helper.PreferencesHelper
import logging.AppLog

/**
 * The app's side of the consent SDK: initialises it, and for every permission the user grants or
 * revokes posts it to the server (PostDsgvoPermissionWorker), stores the consent, sets whether
 * tracking is allowed and has the dashboard's widgets reload.
 */
class PrivacyManager(private val context: Context, private val preferencesHelper: PreferencesHelper) {

    fun initialize(consentNeeded: Boolean, activity: Context, onPrivacyInitialized: (Boolean, String?) -> Unit, onError: (Exception) -> Unit) {
        // The bound reference ties this manager to the SDK for as long as the SDK holds the
        // callback.
        ConsentSdk.initialize(activity, consentNeeded, ::onPermissionChanged, onPrivacyInitialized, onError)
    }

    private fun onPermissionChanged(permission: String, isGranted: Boolean) {
        AppLog.info("Privacy -> permission $permission granted: $isGranted")
        WorkManager.getInstance(context).enqueue(PostDsgvoPermissionWorker.scheduleJob(permission, isGranted))
        // Every change overwrites the one stored consent, so the permission reported last decides
        // it.
        preferencesHelper.setConsentAccepted(isGranted)
        APAWlApp.isTrackingAllowed = isGranted
        // Posted last, so the widgets reload after the tracking flag is already updated.
        DashboardEventBus.postEvent(DashboardEvent.ReloadWidgetEvent(null))
    }
}
