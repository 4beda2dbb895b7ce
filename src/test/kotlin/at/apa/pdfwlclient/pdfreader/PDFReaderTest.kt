/*
 * Opens PDFReaderActivity under Robolectric with native graphics on an issue that the app itself
 * downloaded from the test server. openReader fetches the issue details, starts the app's
 * download, waits for the row to be fully downloaded, runs an optional hook, launches the activity
 * and waits for page views. Tests then inspect the pages container: PDFPageView children, plus a
 * frame whose first child is a PDFAdWebView. They also check that WebView's loaded URL and client,
 * the popup menu, the scroll position and the Radaee close callback. Preferences and stats workers
 * go through the shared TestApp component, so what a test sets there is what the activity sees.
 */
package at.apa.pdfwlclient.pdfreader

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import app.di2.AppComponent
import at.apa.external.statistic.shared.StatsEventData
import at.apa.external.statistic.shared.StatsFramework
import at.apa.external.statistic.shared.StatsWorker
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.Screens
import at.apa.pdfwlclient.data.remote.ApiResult
import at.apa.pdfwlclient.ui.dorlanor.DorlaNorActivity
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.whitelabel.R
import com.radaee.reader.PDFPageView
import com.radaee.util.RadaeePluginCallback
import java.io.File
import kotlinx.coroutines.runBlocking
import at.apa.pdfwlclient.TestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** The PDF reader opened on an issue downloaded from the server replacement through the app. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PDFReaderTest {
    private val server = TestApp.startServer()
    private val app = TestApp.app
    private val component: AppComponent = TestApp.component
    private val issueId = "W-20261214"

    @After
    fun stop() = server.stop()

    /**
     * beforeOpen runs after the download finishes and before the activity starts, so a test can
     * change the server's content that the reader will read. pageId is passed through to
     * newIntent.
     */
    private fun openReader(pageId: String? = null, beforeOpen: () -> Unit = {}): ActivityController<PDFReaderActivity> {
        runBlocking {
            // The cast throws if the fetch did not succeed, which fails the test right there.
            val details = component.dataManager.fetchIssueDetails(issueId, component.loginHelper) as ApiResult.Success
            component.issueDownloadManager.startDownload(component.dataManager.createIssueDownloadInfo(details.data, false))
        }
        // The download finishes in the background, so this polls the bookmark data source until
        // the issue counts as fully downloaded.
        TestApp.waitFor { runBlocking { component.bookmarkDataSource.isFullyDownloaded(issueId) } }
        beforeOpen()
        // setup() takes the activity through create, start, resume and visible.
        val controller = Robolectric.buildActivity(PDFReaderActivity::class.java, PDFReaderActivity.newIntent(app, issueId, pageId, null)).setup()
        // Pages are added after setup returns, so this waits for the first child.
        TestApp.waitFor { pagesView(controller.get()).childCount > 0 }
        return controller
    }

    private fun pagesView(activity: PDFReaderActivity) = activity.findViewById<ViewGroup>(R.id.pdfreader_pages)

    private fun children(activity: PDFReaderActivity) = pagesView(activity).let { v -> (0 until v.childCount).map { v.getChildAt(it) } }

    /**
     * An ad page is a ViewGroup whose first child is the PDFAdWebView. singleOrNull returns null
     * when there is no ad page, and also when there is more than one.
     */
    private fun adView(activity: PDFReaderActivity) =
        children(activity).filterIsInstance<ViewGroup>().map { it.getChildAt(0) }.filterIsInstance<PDFAdWebView>().singleOrNull()

    /**
     * The configuration fixes a 360x640 dp window at xxhdpi, so the child count, the scroll offset
     * and the picture are repeatable.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun readerShowsTheIssuePagesWithItsAdPageLoadedFromTheResolvedUrl() {
        val activity = openReader().get()
        val children = children(activity)
        // main_p1, main_p2, the ad after page 2, supplement_p1, supplement_p2
        assertEquals(5, children.size)
        // Every page view has rendered a drawable.
        assertTrue(children.filterIsInstance<PDFPageView>().all { it.drawable != null })
        val adView = adView(activity)!!
        // The ad frame is the third child, directly after page 2.
        assertEquals(adView, (children[2] as ViewGroup).getChildAt(0))
        // The ad page is loaded from the server root, and its path carries the ad's position, 2.
        assertEquals("${server.rootUrl}ads/2.html", shadowOf(adView).lastLoadedUrl)
        assertTrue(Screens.texts(activity).contains("Die Zeitung W 14.12.2026"))
        // the picture shows the end of page 2 and the ad page (a WebView draws nothing here)
        activity.findViewById<ScrollView>(R.id.pdfreader_scroll).scrollTo(0, children[2].top - 700)
        Screens.picture(activity, File("target/pdfreader.png"))

        // relative ad URLs resolve against the API base URL, absolute ones stay
        assertEquals("${server.baseUrl}ads/3.html", activity.adHelper().resolveAdUrl("ads/3.html"))
        // A leading slash resolves against the server root rather than the API base URL.
        assertEquals("${server.rootUrl}ads/3.html", activity.adHelper().resolveAdUrl("/ads/3.html"))
        assertEquals("https://ads.example.com/a.html", activity.adHelper().resolveAdUrl("https://ads.example.com/a.html"))
    }

    @Test
    fun aTapOnTheAdClicksItAndTheOpenedTargetIsRecorded() {
        // The target lies on the test server, so the request for it can be checked at the end.
        val target = "${server.rootUrl}angebot"
        val activity = openReader().get()
        val events = mutableListOf<StatsEventData>()
        // A stats worker with no framework that only collects every tracked event, so the test can
        // assert what was recorded.
        component.statsManager.addStatsWorker(object : StatsWorker() {
            override fun initFramework(enabled: Boolean) = this
            override fun getStatsFramework(): StatsFramework? = null
            override fun trackEvent(statsData: StatsEventData) {
                events += statsData
            }
        })
        val adView = adView(activity)!!

        // the user's tap on the ad page reaches the ad as a click
        val touches = mutableListOf<Int>()
        // Returning false leaves the event unconsumed, so the listener only observes the touches
        // that reach the ad.
        adView.setOnTouchListener { _, event -> touches += event.actionMasked; false }
        // Touches go to the ad's parent frame, the route a user's finger takes.
        val frame = adView.parent as View
        // DOWN at (40, 50) at 0 ms and UP at the same point at 60 ms make one tap.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40f, 50f, 0))
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 40f, 50f, 0))
        // the ad takes no touch itself, so the user's UP never reaches it: an UP there is the forwarded tap
        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), touches.takeLast(2))

        // the ad's navigation opens the target outside the app and records PageOpenAd
        assertTrue(shadowOf(adView).webViewClient.shouldOverrideUrlLoading(adView, TestApp.webRequest(target)))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(target, opened.dataString)
        val event = events.single()
        assertEquals("PageOpenAd", event.statsEvent.name)
        assertEquals(issueId, event.issueId)
        // The recorded link is the issue id followed by -ad and the ad's position, 2.
        assertEquals("$issueId-ad2", event.link)
        // The infix to binds tighter than in, so this looks up the pair of method and path among
        // the recorded requests.
        TestApp.waitFor { "GET" to "/angebot" in server.requests }

        // no app views the link: a web link opens in the app's browser, another is dropped unrecorded
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        shadowOf(adView).webViewClient.shouldOverrideUrlLoading(adView, TestApp.webRequest(target))
        val inApp = shadowOf(activity).nextStartedActivity
        assertEquals(InAppWebViewActivity::class.java.name, inApp.component?.className)
        // The failed ACTION_VIEW falls back to the in-app browser, and the URL is passed as the
        // url extra.
        assertEquals(target, inApp.getStringExtra("url"))
        shadowOf(adView).webViewClient.shouldOverrideUrlLoading(adView, TestApp.webRequest("mailto:anzeigen@example.com"))
        assertNull(shadowOf(activity).nextStartedActivity)
        // Two events: the first opening and the in-app opening. The mailto link started nothing
        // and recorded nothing.
        assertEquals(2, events.size)
    }

    @Test
    fun theMenuShowsTheAllowedEntriesAndActsOnTheChosenOne() {
        val activity = openReader().get()
        // Each click on an entry goes to a freshly shown popup. latestPopupWindow returns the
        // popup opened by this click.
        fun showMenu(): View {
            activity.findViewById<View>(R.id.pdfreader_menu_button).performClick()
            return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        }
        var menu = showMenu()
        // branding offers pure e-paper, client settings and the issue allow tiles, the issue has
        // articles to search; the app is no debug build
        val visible = listOf(
            R.id.pdfreader_menu_pureepaper, R.id.pdfreader_menu_dorlanor, R.id.pdfreader_menu_search,
            R.id.pdfreader_menu_show_xml_page, R.id.pdfreader_menu_show_xml_all, R.id.pdfreader_menu_show_tooltip,
        ).map { menu.findViewById<View>(it).visibility == View.VISIBLE }
        // The order follows the list above: pure e-paper, tiles and search are shown, and the
        // three XML and tooltip entries are hidden.
        assertEquals(listOf(true, true, true, false, false, false), visible)
        assertEquals("Pure e-paper: off", menu.findViewById<TextView>(R.id.pdfreader_menu_pureepaper_text).text.toString())

        menu.findViewById<View>(R.id.pdfreader_menu_dorlanor).performClick()
        val tiles = shadowOf(activity).nextStartedActivity
        assertEquals(DorlaNorActivity::class.java.name, tiles.component?.className)
        assertEquals(issueId, tiles.getStringExtra("issueId"))

        showMenu().findViewById<View>(R.id.pdfreader_menu_search).performClick()
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEARCH, search.action)
        assertEquals(issueId, search.getStringExtra("issueId"))

        // pure e-paper on: the reader shows the pages without the ad page
        showMenu().findViewById<View>(R.id.pdfreader_menu_pureepaper).performClick()
        // With the ad frame gone, the five children become the four pages. The rebuild is
        // asynchronous, hence the wait.
        TestApp.waitFor { adView(activity) == null && pagesView(activity).childCount == 4 }
        assertTrue(component.preferencesHelper.isPureEpaperMode())
        menu = showMenu()
        assertEquals("Pure e-paper: on", menu.findViewById<TextView>(R.id.pdfreader_menu_pureepaper_text).text.toString())
    }

    @Test
    fun withoutAdContentTheReaderShowsThePagesAndOpensAtTheAskedPage() {
        // after the download the server no longer knows the issue: its ad content answers 404
        val activity = openReader(pageId = "supplement_p1") { server.issues.removeIf { it.id == issueId } }.get()
        // Child 2 is supplement_p1 once there is no ad page. A positive top means layout has
        // placed it, and idling the looper then lets the pending scroll run.
        TestApp.waitFor { pagesView(activity).getChildAt(2).top > 0 }
        ShadowLooper.idleMainLooper()
        assertEquals(4, children(activity).filterIsInstance<PDFPageView>().size)
        assertNull(adView(activity))
        // The reader scrolled exactly to the top of the page it was asked for.
        assertEquals(pagesView(activity).getChildAt(2).top, activity.findViewById<ScrollView>(R.id.pdfreader_scroll).scrollY)
    }

    @Test
    fun closingTheReaderTellsTheRadaeeCallbackOnce() {
        var closed = 0
        // The listener is set on a process-wide singleton and counts calls. It is cleared at the
        // end so it does not count in other tests.
        RadaeePluginCallback.getInstance().setListener { closed++ }
        val controller = openReader()
        // Recreation destroys and rebuilds the activity but must not count as closing the reader.
        controller.recreate()
        assertEquals(0, closed)
        controller.get().finish()
        // finish followed by destroy is a real close, and it is counted exactly once.
        controller.pause().stop().destroy()
        assertEquals(1, closed)
        RadaeePluginCallback.getInstance().setListener(null)
    }
}
