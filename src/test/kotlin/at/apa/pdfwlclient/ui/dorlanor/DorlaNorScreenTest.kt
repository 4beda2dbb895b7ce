/*
 * A Compose UI test of DorlaNorActivity, the tiles screen, running under Robolectric with native
 * graphics and fed by TilesFixture's server and dependency graph. Before any activity starts, the
 * init block makes Coil decode images on the main dispatcher and gives the active network internet
 * capability. open() launches the activity through ActivityScenario and waits until the first
 * article's text is in the tree. An empty compose rule fits because the activity is started by
 * ActivityScenario and not by the rule. Tests find nodes by text, content description and
 * semantics keys, drive ProgressTracker and Robolectric's network callbacks, and walk the view
 * tree to reach ad WebViews.
 */
package at.apa.pdfwlclient.ui.dorlanor

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import at.apa.pdfwlclient.Screens
import coil3.ImageLoader
import coil3.SingletonImageLoader
import at.apa.pdfwlclient.ui.dorlanor.TilesFixture.Companion.CULTURE
import at.apa.pdfwlclient.ui.dorlanor.TilesFixture.Companion.ID
import at.apa.pdfwlclient.ui.dorlanor.TilesFixture.Companion.SPORT
import java.io.File
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import progress.ProgressTracker

/**
 * The qualifiers fix the window size and density, so layout and the screenshot are repeatable.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-xhdpi")
class DorlaNorScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val fixture = TilesFixture()
    /**
     * The scrolling tile list is the node that defines a vertical scroll range. The other two
     * matchers pick section headings and progress bars.
     */
    private val list = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)
    private val heading = SemanticsMatcher.keyIsDefined(SemanticsProperties.Heading)
    private val progressBar = SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)

    @After
    fun stop() = fixture.stop()

    private val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)

    init {
        // Images are decoded on the main thread: Robolectric's native graphics can abort the run when
        // they are first used from Coil's background threads ("Class not found: java/nio/FloatBuffer").
        SingletonImageLoader.setUnsafe { ImageLoader.Builder(it).coroutineContext(Dispatchers.Main.immediate).build() }
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        // The active network reports internet, so the screen starts online and no offline banner
        // shows at first.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }

    private fun open(): DorlaNorActivity {
        // Launches on the fixture's issue with newsItemId p1.
        val scenario = ActivityScenario.launch<DorlaNorActivity>(DorlaNorActivity.newIntent(RuntimeEnvironment.getApplication(), ID, "p1"))
        // Allows up to 20 s for loading the issue and the first composition.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Politics article 1").fetchSemanticsNodes().isNotEmpty() }
        lateinit var activity: DorlaNorActivity
        scenario.onActivity { activity = it }
        return activity
    }

    /**
     * A depth-first walk that collects every WebView below the given view, including the ones
     * nested inside the Compose host.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun importedIssueOpensWithSectionsTabsTilesAndAds() {
        // Clears any progress published by an earlier test, so no progress bar shows at the start.
        ProgressTracker.publish(emptyMap())
        val activity = open()
        // First use: the guidance shows once.
        compose.onNodeWithText("Your sections first").performClick()
        compose.onNodeWithText("Got it").performClick()
        // Dismissing the guidance stores that it has been shown.
        assertFalse(fixture.graph.preferencesHelper.shouldShowGuidance())
        for (text in listOf("Die Zeitung", "14.12.2026", "Politics", "Sport", "Politics article 1", "Lead of p1", "Politics article 2")) {
            compose.onAllNodesWithText(text).fetchSemanticsNodes().let { assertTrue(text, it.isNotEmpty()) }
        }
        compose.onAllNodes(progressBar).assertCountEquals(0)
        // About 1 s in total, with 50 ms sleeps each followed by an idle, so background image
        // loads finish before the picture.
        repeat(20) { Thread.sleep(50); compose.waitForIdle() }     // the images load in the background
        Screens.picture(activity, File("target/tiles.png"))

        // The offline banner follows the connection.
        compose.onAllNodesWithText("You are offline").assertCountEquals(0)
        // Calls onLost on every registered callback, as the system would do when the connection
        // drops. onAvailable below brings the screen back online.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        compose.onNodeWithText("You are offline").assertExists()
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        compose.onAllNodesWithText("You are offline").assertCountEquals(0)

        // The progress bar follows the issue's download.
        ProgressTracker.publish(mapOf(ID to ProgressTracker.IssueProgress(0.5f)))
        compose.waitForIdle()
        // The bar shows the published fraction for this issue, 0.5, within 0.01. A fraction of 1
        // then removes the bar.
        assertEquals(0.5f, compose.onNode(progressBar).fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo].current, 0.01f)
        ProgressTracker.publish(mapOf(ID to ProgressTracker.IssueProgress(1f)))
        compose.waitForIdle()
        compose.onAllNodes(progressBar).assertCountEquals(0)

        // Further down: the supplement card and the ad page of Sport, whose links go out to the browser.
        compose.onNode(list).performScrollToKey("${TilesFixture.OTHER}#0")
        compose.onNodeWithContentDescription("Beilage Reise").assertExists()
        // Sport's rows are Single, Remaining, Ad and Divider, so index 2 is its ad page.
        compose.onNode(list).performScrollToKey("$SPORT#2")
        compose.waitForIdle()
        // Finds the one WebView that has loaded the Sport ad page, ads/1.html on the server root.
        val ad = webViews(activity.window.decorView).single { shadowOf(it).lastLoadedUrl == "${fixture.server.rootUrl}ads/1.html" }
        val link = Uri.parse(fixture.server.adTargets.getValue(1))
        // The ad's link is taken over and sent to an external viewer with ACTION_VIEW.
        assertTrue(shadowOf(ad).webViewClient.shouldOverrideUrlLoading(ad, request(link)))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(link, started.data)
        // A link no app opens (the PDF reader's ad path) opens nothing and does not crash the screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // It still returns true, so the WebView never loads the link itself even though no
        // activity started.
        assertTrue(shadowOf(ad).webViewClient.shouldOverrideUrlLoading(ad, request(Uri.parse("mailto:anzeigen@example.com"))))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun pinsMoveSectionsUpAndTheDialogReordersAndRemovesThem() {
        // Marks the guidance as shown, so it does not cover the screen in this test.
        fixture.graph.preferencesHelper.setGuidanceShown(true)
        open()
        // A tab tap scrolls the list to its section; scrolling selects the tab of the section on top.
        compose.onNode(hasText("Culture") and isSelectable()).performClick()
        compose.onNode(hasText("Culture") and hasParent(heading)).assertIsDisplayed()
        compose.onNode(list).performScrollToKey(SPORT)
        // Scrolling the list to Sport moves the tab selection to Sport.
        compose.onNode(hasText("Sport") and isSelectable()).assertIsSelected()

        // Culture is pinned first and then Sport. The stored pins list the most recent one first.
        for ((key, name) in listOf(CULTURE to "Culture", SPORT to "Sport")) {
            compose.onNode(list).performScrollToKey(key)
            compose.onNode(hasContentDescription("Pin section") and hasAnySibling(hasText(name))).performClick()
            compose.waitForIdle()
        }
        assertEquals(listOf("Sport", "Culture"), fixture.graph.preferencesHelper.getSectionPins())
        compose.onNode(list).performScrollToKey(SPORT)
        compose.onNode(hasContentDescription("Unpin section") and hasAnySibling(hasText("Sport"))).assertExists()

        compose.onNodeWithContentDescription("More options").performClick()
        compose.onNodeWithText("Edit pins").performClick()
        compose.onNodeWithText("Pinned sections").assertExists()
        // Culture's handle dragged above Sport.
        compose.onAllNodesWithContentDescription("Move")[1].performTouchInput {
            down(center)
            repeat(10) { moveBy(androidx.compose.ui.geometry.Offset(0f, -height / 2f)) }
            up()
        }
        compose.waitForIdle()
        assertEquals(listOf("Culture", "Sport"), fixture.graph.preferencesHelper.getSectionPins())
        // After the reorder, the first Remove pin belongs to Culture, which leaves Sport.
        compose.onAllNodesWithContentDescription("Remove pin")[0].performClick()
        compose.waitForIdle()
        assertEquals(listOf("Sport"), fixture.graph.preferencesHelper.getSectionPins())
        // With one pin left the dialog closes.
        compose.onAllNodesWithText("Pinned sections").assertCountEquals(0)
    }

    /**
     * The smallest WebResourceRequest the ad client needs: a main-frame GET with a user gesture
     * and no headers.
     */
    private fun request(link: Uri) = object : WebResourceRequest {
        override fun getUrl() = link
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
