/*
 * Gives the tests their access to the running app: the component, a stub server the app's API is
 * pointed at, a synchronous WorkManager, a polling wait that keeps the main looper moving, and a
 * fake web-view request. Tests call startServer first and then waitFor on conditions that
 * background work makes true by posting back to the main looper.
 */
package at.apa.pdfwlclient

import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.di2.AppComponent
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.ApiServerStub

/** The app under test (the one Robolectric started), pointed at a local server replacement. */
object TestApp {
    /**
     * The application instance Robolectric created, cast to the app's class; this getter throws if
     * another class was started.
     */
    val app: APAWlApp get() = RuntimeEnvironment.getApplication() as APAWlApp
    val component: AppComponent get() = app.appComponent()

    /** Starts a server replacement and points the app's API at it. */
    fun startServer(): ApiServerStub = ApiServerStub().start().also { component.preferencesHelper.setApiBaseUrl(it.baseUrl) }

    /** Replaces WorkManager by its test form: work runs at once, on the calling thread. */
    fun testWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(
        app, Configuration.Builder().setMinimumLoggingLevel(Log.DEBUG).setExecutor(SynchronousExecutor()).build()
    )

    /** Runs the main looper until [condition] holds (background work posts back to it). */
    fun waitFor(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        // The deadline is checked only after a failed condition, so a condition that already holds
        // returns at once even with a zero timeout.
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            ShadowLooper.idleMainLooper()
            // The short sleep lets background threads progress between idles.
            Thread.sleep(20)
        }
    }

    /** A web view's main-frame GET request of [url], as a tap on a link makes it. */
    fun webRequest(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
