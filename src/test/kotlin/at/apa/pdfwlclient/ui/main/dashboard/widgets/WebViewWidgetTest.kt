/*
 * Each test builds MainActivity with Robolectric and drains the main looper. It then takes the
 * WidgetViewWebView inside a wrapper view and checks it through the shadow WebView: the last
 * loaded URL, the overlays' visibility, and WebViewClient callbacks that the test calls by hand.
 * Page sources are fetched over HTTP with OkHttp, so links and script calls are read as the server
 * serves them. The server and the static tracking flag are reset after every test.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.work.WorkManager
import at.apa.external.statistic.shared.StatsEvent
import at.apa.external.statistic.shared.StatsEventData
import at.apa.external.statistic.shared.StatsFramework
import at.apa.external.statistic.shared.StatsWorker
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.TestApp
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.inappwebview.WeekliActivity
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.ui.privacy.PrivacyActivity
import at.apa.pdfwlclient.whitelabel.R
import dashboard.DashboardEvent
import dashboard.DashboardEventBus
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/**
 * The dashboard's web widgets as the app's start (MainActivity) shows them: attributes from the
 * layout, pages from the server replacement, consent, no-connection and measurement overlays, the
 * weekli bridge and the paid-content action.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewWidgetTest {
    private val app = TestApp.app
    private val graph = TestApp.component
    /**
     * JUnit makes a new instance for each test, so every test gets its own server, which stop
     * shuts down.
     */
    private val server = TestApp.startServer()

    @After
    fun stop() {
        server.stop()
        // The consent test sets this static flag to true; without the reset it would stay true for
        // later tests in the same JVM.
        APAWlApp.isTrackingAllowed = false
    }

    /**
     * setup runs the activity to the resumed, visible state, and idling the main looper runs the
     * work it posted, such as the widgets' loads, before anything is checked.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }

    /**
     * The cast throws if the wrapper's first child is not a web widget, and getChildAt gives null
     * for an empty wrapper.
     */
    private fun MainActivity.widget(id: Int) = findViewById<WidgetWrapperView>(id).getChildAt(0) as WidgetViewWebView

    private val WidgetViewWebView.webView get() = findViewById<WebView>(R.id.webview)

    /**
     * This is null while the web view has loaded nothing, which the weekli test relies on before
     * consent.
     */
    private fun WidgetViewWebView.loadedUrl() = shadowOf(webView).lastLoadedUrl

    private fun WidgetViewWebView.overlay(id: Int) = findViewById<View>(id).visibility

    /**
     * The call blocks on the test thread; body!! fails the test when there is no body, and use
     * closes the response.
     */
    private fun fetch(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }

    @Test
    fun dashboardWebWidgetLoadsItsPageFromTheServerAboveTheShelf() {
        val activity = main()
        val widget = activity.widget(R.id.dashboard_web_widget)

        assertEquals("Wetter", widget.widget.name)
        assertEquals(WidgetType.WEBVIEW, widget.widget.type)
        assertEquals("/widgets/web.html", widget.widget.url)
        assertFalse(widget.widget.isWeekliWidget)
        // The layout gives the relative URL /widgets/web.html, and the loaded URL must equal
        // server.widgetUrl.
        assertEquals(server.widgetUrl, widget.loadedUrl())
        assertTrue(fetch(widget.loadedUrl()!!).contains("Wetter"))
        assertEquals(View.GONE, widget.overlay(R.id.no_consent_layout))
        assertEquals(View.GONE, widget.overlay(R.id.measurement))
        val shelf = activity.findViewById<View>(R.id.shelf)
        // The shelf keeps at least a third of the display height: with heightPixels 1920 it must
        // be 640 or more (integer division).
        assertTrue(shelf.height >= activity.resources.displayMetrics.heightPixels / 3)
    }

    @Test
    fun measurementOverlayShowsTheWidgetsSizeWhenMeasurementIsOn() {
        // The flag is set before main(), so the widget finds measurement on when it is built.
        graph.preferencesHelper.isMeasurementEnabled = true
        val widget = main().widget(R.id.dashboard_web_widget)

        assertEquals(View.VISIBLE, widget.overlay(R.id.measurement))
        // The sizes are those of the first measure pass (under Robolectric one at 0x0).
        val size = widget.findViewById<TextView>(R.id.tv_measurement).text
        // The size text doubles as the failure message, and the pattern also accepts 0x0.
        assertTrue("$size", size.matches(Regex("[0-9]+x[0-9]+")))
    }

    @Test
    fun weekliWidgetWaitsForConsentAndOpensDocumentsInWeekli() {
        val widget = main().widget(R.id.dashboard_weekli_widget)

        assertTrue(widget.widget.isWeekliWidget)
        assertEquals(View.VISIBLE, widget.overlay(R.id.no_consent_layout))
        assertNull(widget.loadedUrl())

        // Offline, the consent button only says so; online, it opens the consent layer, where
        // accepting stores the consent and the widget loads its page.
        widget.findViewById<View>(R.id.open_privacy_btn).performClick()
        // Connectivity has no internet capability yet, so the first click only shows this toast
        // and starts no activity.
        assertEquals(app.getString(R.string.privacy_no_internet_connection), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        // Giving the active network internet capability makes the second click take the online
        // path.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        widget.findViewById<View>(R.id.open_privacy_btn).performClick()
        // The consent layer is told that consent is still needed.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("consent needed: true") })
        val privacyIntent = shadowOf(app).nextStartedActivity
        assertEquals(PrivacyActivity::class.java.name, privacyIntent.component?.className)
        // PrivacyActivity is built from the very intent the click started, so it gets the same
        // extras.
        Robolectric.buildActivity(PrivacyActivity::class.java, privacyIntent).setup().get()
            .findViewById<View>(R.id.privacy_accept).performClick()
        // Accepting posts work to the main looper; draining it lets the widget react before the
        // checks.
        ShadowLooper.idleMainLooper()

        assertTrue(graph.preferencesHelper.hasAcceptedConsent())
        assertTrue(APAWlApp.isTrackingAllowed)
        // Exactly one worker with the tracking tag must be queued for the permission.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(PostDsgvoPermissionWorker.createTag("tracking")).get().size)
        assertEquals(View.GONE, widget.overlay(R.id.no_consent_layout))
        assertEquals(server.weekliWidgetUrl, widget.loadedUrl())

        // The page's script hands a document to the bridge, which opens it in WeekliActivity.
        val document = Regex("openDocument\\('([^']+)'\\)").find(fetch(widget.loadedUrl()!!))!!.groupValues[1]
        (shadowOf(widget.webView).getJavascriptInterface("WeekliWebInterface") as WeekliWebInterface).openDocument(document)
        val weekli = shadowOf(app).nextStartedActivity
        assertEquals(WeekliActivity::class.java.name, weekli.component?.className)
        assertEquals(document, weekli.getStringExtra("documentUrl"))
    }

    @Test
    fun paidContentLinkOpensThroughOpenPaidContentAndIsTracked() {
        val tracked = mutableListOf<StatsEventData>()
        // This recording worker returns itself from initFramework and keeps every event it is
        // handed, so tracked shows what StatsManager passes on.
        graph.statsManager.addStatsWorker(object : StatsWorker() {
            override fun initFramework(enabled: Boolean) = this
            override fun getStatsFramework() = StatsFramework.MpsAnalytics
            override fun trackEvent(statsData: StatsEventData) {
                tracked += statsData
            }
        })
        val activity = main()
        val webView = activity.widget(R.id.dashboard_web_widget).webView
        val client = shadowOf(webView).webViewClient
        // The starts made while setting up are cleared, so the next read sees only the action's.
        shadowOf(activity).clearNextStartedActivities()

        val action = "mps://paidcontent?url=/paid/artikel.html&title=Plus"
        // True means the client handled the URL itself and the web view does not load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, TestApp.webRequest(action)))
        ShadowLooper.idleMainLooper()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(InAppWebViewActivity::class.java.name, opened.component?.className)
        // The relative url parameter is resolved against the server root, and the title parameter
        // is not checked.
        assertEquals("${server.rootUrl}paid/artikel.html", opened.getStringExtra("url"))
        assertEquals(StatsEvent.DashboardWebWidgetPerformURLAction, tracked.single().statsEvent)
        assertEquals(action, tracked.single().link)

        // The page's plain link leaving the app's host opens in the external browser, untracked.
        val link = Regex("href=\"(http[^\"]+)\"").find(fetch(server.widgetUrl))!!.groupValues[1]
        assertTrue(client.shouldOverrideUrlLoading(webView, TestApp.webRequest(link)))
        ShadowLooper.idleMainLooper()
        // The browser intent is read from the application, and the activity must have started
        // nothing further.
        val external = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals(link, external.dataString)
        assertNull(shadowOf(activity).nextStartedActivity)
        // The count is still one, because the external link added no tracked event.
        assertEquals(1, tracked.size)
    }

    @Test
    fun reloadAfterAFailedLoadClearsTheNoConnectionOverlay() {
        val widget = main().widget(R.id.dashboard_web_widget)
        val client = shadowOf(widget.webView).webViewClient

        // This reports a host-lookup failure for the widget's URL; the anonymous error overrides
        // only the code and the description.
        client.onReceivedError(widget.webView, TestApp.webRequest(server.widgetUrl), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        // Both callbacks are called by hand, the error first and then the finish, and the overlay
        // is checked after both.
        client.onPageFinished(widget.webView, server.widgetUrl)
        assertEquals(View.VISIBLE, widget.overlay(R.id.no_connection_layout))

        // From now on loads succeed (the web view calls onPageFinished); the dashboard reloads the widget.
        shadowOf(widget.webView).performSuccessfulPageLoadClientCallbacks()
        // The event names the widget by its name, the value the first test reads as Wetter.
        DashboardEventBus.postEvent(DashboardEvent.ReloadWidgetEvent(widget.widget.name))
        ShadowLooper.idleMainLooper()
        // After the reload the overlay is INVISIBLE rather than GONE, and the web view shows
        // again.
        assertEquals(View.INVISIBLE, widget.overlay(R.id.no_connection_layout))
        assertEquals(View.VISIBLE, widget.webView.visibility)
    }
}
