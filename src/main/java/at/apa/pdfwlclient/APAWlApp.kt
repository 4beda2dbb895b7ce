/*
 * onCreate starts the app in a fixed order. Logging comes first so that later steps can log, then
 * the AppComponent and the AppContainer that every later step and screen reads. Image loading and
 * periodic deletion are set up next. Download restoration and device registration run as
 * coroutines on Dispatchers.IO, so onCreate returns before they finish.
 */
package at.apa.pdfwlclient

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkManager
import app.content.ContextUtils
import app.di2.AppComponent
import app.di2.AppContainer
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.network.NetworkFetcher
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest
import at.apa.pdfwlclient.data.remote.ApiResult
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import logging.FileLogTree
import network.OkHttpNetworkClient
import timber.log.Timber

/**
 * The app's start: sets up logging, builds the object graph, schedules the automatic deletion,
 * resumes the downloads that were running when the app stopped, and registers this device.
 */
class APAWlApp : Application(), Configuration.Provider {

    /**
     * Assigned once in onCreate. Reading it earlier, for example through appComponent(), throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appComponent: AppComponent
    private lateinit var appContainer: AppContainer

    /**
     * Builds a new default Configuration on every read. WorkManager takes it from this
     * Configuration.Provider when it initialises on demand.
     */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Removes any trees already planted, so each message goes only to the two trees planted
        // next.
        Timber.uprootAll()
        // From here on, every Timber call reaches both logcat and FileLogTree, which writes to the
        // file at ContextUtils.getLogFilePath.
        Timber.plant(Timber.DebugTree(), FileLogTree(File(ContextUtils.getLogFilePath(this))))
        // The container below is built from this component, so the component must exist first.
        appComponent = AppComponent(this)
        appContainer = AppContainer(appComponent)
        // images from the network (e.g. the issue logos) load with the app's HTTP client
        SingletonImageLoader.setSafe { context ->
            ImageLoader.Builder(context).components { add(NetworkFetcher.Factory({ OkHttpNetworkClient(appComponent.okHttpClient) })) }.build()
        }
        // KEEP leaves already-enqueued work of this unique name untouched, so restarting the app
        // does not reset its schedule.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "StartAutomaticDeletionWorker", ExistingPeriodicWorkPolicy.KEEP, StartAutomaticDeletionWorker.createRequest()
        )
        // Runs once the main thread is free, after the start.
        CoroutineScope(Dispatchers.Main).launch {
            // The restore itself runs on Dispatchers.IO, so the main thread only starts and
            // resumes this coroutine.
            withContext(Dispatchers.IO) { appComponent.issueDownloadManager.restoreDownloads() }
        }
        // This device registers at the start while none is stored; the server's answer is stored.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                val dataManager = appComponent.dataManager
                // A stored Device is the only thing that skips registration, so once one is saved,
                // later starts send nothing.
                if (dataManager.bookmarkDataSource.getDevice() == null) {
                    // The device type comes from the smallest screen width: 600 dp or more sends
                    // "tablet", so a screen whose smallest width is 411 dp sends "phone".
                    val result = dataManager.registerDevice(RegisterDeviceRequest(
                        appComponent.deviceHelper.deviceId(), Build.MODEL, Build.VERSION.RELEASE, ContextUtils.getVersionName(this@APAWlApp),
                        if (resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "phone",
                    ))
                    // Any other ApiResult saves nothing, so getDevice still returns null and
                    // registration is tried again on the next start.
                    if (result is ApiResult.Success) dataManager.bookmarkDataSource.saveDevice(result.data)
                }
            }
        }
    }

    /**
     * For callers that hold the app instance; it throws if onCreate has not run yet.
     */
    fun appComponent(): AppComponent = appComponent

    companion object {
        /** Whether the user allowed tracking (set by the privacy consent). */
        @JvmStatic
        var isTrackingAllowed: Boolean = false

        /**
         * Casts the application context, so it works from any Activity or Service of this app, and
         * it throws ClassCastException if the Application is another class.
         */
        fun get(context: Context): APAWlApp = context.applicationContext as APAWlApp

        /**
         * Goes through get, so the same cast and lateinit rules apply.
         */
        fun appContainer(context: Context): AppContainer = get(context).appContainer
    }
}
