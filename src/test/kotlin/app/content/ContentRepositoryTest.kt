package app.content

import android.app.Activity
import android.app.Application
import android.content.Intent
import app.navdrawer.UiHost
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.issue.SubIssue
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.inappwebview.WeekliActivity
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The URL helper's rules: URLs resolve against the API base URL setting, links leaving the app's
 * host open outside it and the others inside it, MPS actions go to the widget's host.
 */
@RunWith(RobolectricTestRunner::class)
class ContentRepositoryTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Field initializers run top to bottom, so the preference is set before repo and activity are
     * created from this graph.
     */
    private val graph = APAWlApp.get(app).appComponent().apply { preferencesHelper.setApiBaseUrl("http://server.test/api/") }
    private val repo = graph.contentRepository
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Started activities from both the application and the activity are recorded on the
     * application shadow. This takes one off, or gives null when none is left, so
     * assertNull(next()) proves a call started nothing.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun urlsResolveAgainstTheApiBaseUrlSetting() {
        // A path beginning with a slash keeps only the scheme and host of the base URL, so the
        // /api/ segment is dropped.
        assertEquals("http://server.test/widgets/web.html", repo.resolveUrl("/widgets/web.html"))
        // A relative ad path is appended to the full base, /api/ included. In the next assert an
        // absolute ad URL comes back unchanged.
        assertEquals("http://server.test/api/ads/1.html", repo.getAdPageUrl("ads/1.html"))
        assertEquals("https://ads.example.com/a.html", repo.getAdPageUrl("https://ads.example.com/a.html"))
        val subIssue = SubIssue().apply { owningIssueId = "W-20261214" }
        // The {issueId} placeholder is replaced by the sub-issue's owningIssueId.
        assertEquals("https://ads.example.com/tiles?issue=W-20261214", repo.getDorlaNorAdUrl(subIssue, "https://ads.example.com/tiles?issue={issueId}"))

        assertEquals("http://server.test/paid/1.html", repo.resolveAction("mps://paidcontent?url=/paid/1.html"))
        assertNull(repo.resolveAction("mps://reload"))
        assertNull(repo.resolveAction("https://www.example.com/?url=/x"))

        // The setting is read at each call.
        graph.preferencesHelper.setApiBaseUrl("http://other.test/api/")
        assertEquals("http://other.test/widgets/web.html", repo.resolveUrl("/widgets/web.html"))
    }

    @Test
    fun linksLeavingTheAppOpenOutsideItOthersInsideIt() {
        repo.openUrl("https://www.example.com/wetter", fromWidget = "Wetter")
        val external = next()!!
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals("https://www.example.com/wetter", external.dataString)
        assertTrue(external.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // The same external URL passed to openAction starts no activity at all.
        repo.openAction(activity, "https://www.example.com/wetter", false, false, null)
        assertNull(next())

        // A link on the base URL's host makes openUrl start nothing; only openAction opens it.
        repo.openUrl("http://server.test/paid/1.html", fromWidget = "Wetter")
        assertNull(next())
        // With the first flag true, openAction starts InAppWebViewActivity as a simple browser
        // with the URL in the url extra. With the second flag true it starts WeekliActivity with
        // the URL in documentUrl instead.
        repo.openAction(activity, "http://server.test/paid/1.html", true, false, null)
        val inApp = next()!!
        assertEquals(InAppWebViewActivity::class.java.name, inApp.component?.className)
        assertTrue(inApp.getBooleanExtra("isSimpleBrowser", false))
        assertEquals("http://server.test/paid/1.html", inApp.getStringExtra("url"))

        repo.openAction(activity, "http://server.test/weekli/1.html", false, true, null)
        val weekli = next()!!
        assertEquals(WeekliActivity::class.java.name, weekli.component?.className)
        assertEquals("http://server.test/weekli/1.html", weekli.getStringExtra("documentUrl"))

        // Text that is not a URL is dropped without starting anything.
        repo.openUrl("no url", fromWidget = "Wetter")
        assertNull(next())
    }

    @Test
    fun mpsActionsGoToTheHostOrWithoutOneOpenInTheApp() {
        // Records action, url, title and mode of each forwarded call, leaving out subtitle and
        // extra.
        val forwarded = mutableListOf<List<Any?>>()
        val host = object : UiHost {
            override fun forwardAction(action: String?, url: String?, title: String?, subtitle: String?, extra: String?, mode: Int) {
                forwarded += listOf(action, url, title, mode)
            }
        }

        // A non-mps link returns false and reaches no host.
        assertFalse(repo.handleMpsAction(activity, WeakReference(host), "https://www.example.com/", false))
        // The action name is the mps host part, and title comes from the query. With the last
        // argument false and mode=1 the host receives MODE_SIMPLE_BROWSER. With it true and no
        // mode the host receives MODE_WEEKLI, and the title is null.
        assertTrue(repo.handleMpsAction(activity, WeakReference(host), "mps://paidcontent?url=/paid/1.html&title=Plus&mode=1", false))
        assertTrue(repo.handleMpsAction(activity, WeakReference(host), "mps://paidcontent?url=/paid/2.html", true))
        assertEquals(
            listOf(
                listOf("paidcontent", "http://server.test/paid/1.html", "Plus", ContentRepository.MODE_SIMPLE_BROWSER),
                listOf("paidcontent", "http://server.test/paid/2.html", null, ContentRepository.MODE_WEEKLI),
            ),
            forwarded
        )
        // Actions forwarded to a host start no activity.
        assertNull(next())

        // With no host the action still counts as handled and opens in the app, carrying the
        // resolved URL as the url extra.
        assertTrue(repo.handleMpsAction(activity, null, "mps://paidcontent?url=/paid/3.html", false))
        assertEquals("http://server.test/paid/3.html", next()!!.getStringExtra("url"))
    }
}
