package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.work.WorkManager
import at.apa.external.statistic.shared.StatsEvent
import at.apa.external.statistic.shared.StatsEventData
import at.apa.external.statistic.shared.StatsFramework
import at.apa.external.statistic.shared.StatsWorker
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.inappwebview.WeekliActivity
import at.apa.pdfwlclient.ui.privacy.PrivacyActivity
import at.apa.pdfwlclient.whitelabel.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import stubs.server.ApiServerStub

/** A screen of the app's kind (a BaseActivity) showing the dashboard layout. */
class DashboardActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dashboard)
    }
}

/**
 * The dashboard's web widget as the dashboard layout builds it: attributes from the layout, page
 * from the server replacement, consent and measurement overlays, the weekli bridge and the
 * paid-content action.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewWidgetTest {
    private val app = RuntimeEnvironment.getApplication() as APAWlApp
    private val graph = app.appComponent()
    private val server = ApiServerStub().start()

    @Before
    fun pointAtServer() = graph.preferencesHelper.setApiBaseUrl(server.baseUrl)

    @After
    fun stop() {
        server.stop()
        APAWlApp.isTrackingAllowed = false
    }

    private fun dashboard() = Robolectric.buildActivity(DashboardActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }

    private fun webWidget(activity: DashboardActivity) =
        activity.findViewById<WidgetWrapperView>(R.id.dashboard_web_widget).getChildAt(0) as WidgetViewWebView

    private fun WidgetViewWebView.loadedUrl() = shadowOf(findViewById<WebView>(R.id.webview)).lastLoadedUrl

    private fun WidgetViewWebView.overlay(id: Int) = findViewById<View>(id).visibility

    @Test
    fun dashboardWebWidgetLoadsItsPageFromTheServer() {
        val widget = webWidget(dashboard())

        assertEquals("Wetter", widget.widget.name)
        assertEquals(WidgetType.WEBVIEW, widget.widget.type)
        assertEquals("/widgets/web.html", widget.widget.url)
        assertFalse(widget.widget.isWeekliWidget)
        assertEquals(server.widgetUrl, widget.loadedUrl())
        OkHttpClient().newCall(Request.Builder().url(widget.loadedUrl()!!).build()).execute().use {
            assertTrue(it.body!!.string().contains("Wetter"))
        }
        assertEquals(View.GONE, widget.overlay(R.id.no_consent_layout))
        assertEquals(View.GONE, widget.overlay(R.id.measurement))
    }

    @Test
    fun measurementOverlayShowsTheWidgetsSizeWhenMeasurementIsOn() {
        graph.preferencesHelper.isMeasurementEnabled = true
        val widget = webWidget(dashboard())

        assertEquals(View.VISIBLE, widget.overlay(R.id.measurement))
        // The sizes are those of the first measure pass (under Robolectric one at 0x0).
        val size = widget.findViewById<TextView>(R.id.tv_measurement).text
        assertTrue("$size", size.matches(Regex("[0-9]+x[0-9]+")))
    }

    @Test
    fun weekliWidgetWaitsForConsentAndOpensDocumentsInWeekli() {
        val activity = dashboard()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.widget_name, "Weekli")
            .addAttribute(R.attr.widget_type, "webview")
            .addAttribute(R.attr.widget_url, "@string/dashboard_web_widget_url")
            .addAttribute(R.attr.widget_is_weekli, "true")
            .build()
        val wrapper = WidgetWrapperView(activity, attrs)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(wrapper)
        val widget = LayoutInflater.from(activity).inflate(R.layout.web_view_widget, wrapper, false) as WidgetViewWebView
        wrapper.addView(widget)
        ShadowLooper.idleMainLooper()

        assertTrue(widget.widget.isWeekliWidget)
        assertEquals(View.VISIBLE, widget.overlay(R.id.no_consent_layout))
        assertNull(widget.loadedUrl())

        // Offline, the consent button only says so; online, it opens the consent layer, where
        // accepting stores the consent.
        widget.findViewById<View>(R.id.open_privacy_btn).performClick()
        assertEquals(app.getString(R.string.privacy_no_internet_connection), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        widget.findViewById<View>(R.id.open_privacy_btn).performClick()
        val privacyIntent = shadowOf(app).nextStartedActivity
        assertEquals(PrivacyActivity::class.java.name, privacyIntent.component?.className)
        Robolectric.buildActivity(PrivacyActivity::class.java, privacyIntent).setup().get()
            .findViewById<View>(R.id.privacy_accept).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(graph.preferencesHelper.hasAcceptedConsent())
        assertTrue(APAWlApp.isTrackingAllowed)
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(PostDsgvoPermissionWorker.createTag("tracking")).get().size)
        assertEquals(View.GONE, widget.overlay(R.id.no_consent_layout))
        assertEquals(server.widgetUrl, widget.loadedUrl())

        // The page's script bridge opens a weekli document in WeekliActivity.
        val bridge = shadowOf(widget.findViewById<WebView>(R.id.webview)).getJavascriptInterface("WeekliWebInterface") as WeekliWebInterface
        bridge.openDocument("https://weekli.example.com/prospekt/1")
        val weekli = shadowOf(app).nextStartedActivity
        assertEquals(WeekliActivity::class.java.name, weekli.component?.className)
        assertEquals("https://weekli.example.com/prospekt/1", weekli.getStringExtra("documentUrl"))
    }

    @Test
    fun paidContentActionOpensInTheAppAndIsTracked() {
        val tracked = mutableListOf<StatsEventData>()
        graph.statsManager.addStatsWorker(object : StatsWorker() {
            override fun initFramework(enabled: Boolean) = this
            override fun getStatsFramework() = StatsFramework.MpsAnalytics
            override fun trackEvent(statsData: StatsEventData) {
                tracked += statsData
            }
        })
        val activity = dashboard()
        val widget = webWidget(activity)
        shadowOf(activity).clearNextStartedActivities()

        val action = "mps://paidcontent?url=/paid/artikel.html&title=Plus"
        widget.setUrlActionToBeOpened(action)
        widget.openPaidContent()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(InAppWebViewActivity::class.java.name, opened.component?.className)
        assertEquals("${server.rootUrl}paid/artikel.html", opened.getStringExtra("url"))
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(StatsEvent.DashboardWebWidgetPerformURLAction, tracked.single().statsEvent)
        assertEquals(action, tracked.single().link)

        // A plain link leaving the app's host is no MPS action: it opens in the external browser, untracked.
        widget.setUrlActionToBeOpened("https://www.example.com/wetter")
        widget.openPaidContent()
        val external = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals("https://www.example.com/wetter", external.dataString)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(1, tracked.size)
    }
}
