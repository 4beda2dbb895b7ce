/*
 * Tests the MPS worker and StatsManager against ApiServerStub. The MPS tests point the API base
 * URL at the server and store credentials. They re-init the worker, track events and send the
 * worker to the background, then read the first JSON batch the server got. The StatsManager tests
 * add a recording StatsWorker and use a synchronous test WorkManager, so queued server events can
 * be found by tag and released through the test driver. One shared StatsEventData with over-long
 * names shows how fields are filled and truncated.
 */
package stats

import androidx.work.Configuration
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.statistics.worker.MpsStatsWorker
import app.tracker.property.UserProperties
import at.apa.external.statistic.shared.StatsEvent
import at.apa.external.statistic.shared.StatsEventData
import at.apa.external.statistic.shared.StatsFramework
import at.apa.external.statistic.shared.StatsWorker
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.issueopen.IssueOpenMetaData
import at.apa.pdfwlclient.TestApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.ApiServerStub

/** Statistics through the app's graph: StatsManager to its workers and the server's queue, MPS analytics to its server. */
@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    /**
     * Each test instance starts its own server, which stop shuts down after the test.
     */
    private val server = ApiServerStub().start()
    private val app = RuntimeEnvironment.getApplication()
    private val component = APAWlApp.get(app).appComponent()
    private val prefs = component.preferencesHelper

    @After
    fun stop() = server.stop()

    /** MPS enabled in branding.json, credentials stored; initFramework again as the graph may have set it up before. */
    private fun mpsWorker(): MpsStatsWorker {
        // The URL and credentials are stored first; initFramework runs after them, so it sees
        // both.
        prefs.setApiBaseUrl(server.baseUrl)
        prefs.setMpsAnalyticsCredentials("key", "secret")
        return component.mpsStatsWorker.apply { initFramework(true) }
    }

    private fun sentEvents(): List<JsonObject> {
        // The test waits for at least one batch but returns only the first, so events in later
        // batches are not seen.
        TestApp.waitFor { server.mpsBatches.isNotEmpty() }
        return server.mpsBatches.first().map { it.jsonObject }
    }

    /**
     * This gives the primitive's content, or null for a missing key or JSON null; jsonPrimitive
     * throws when the value is an object or array.
     */
    private fun JsonObject.s(key: String) = this[key]?.jsonPrimitive?.contentOrNull

    /**
     * At 150 and 40 characters these are over the expected limits, which cut names to 100 and
     * mutation shortcuts to 32.
     */
    private val long = "N".repeat(150)
    private val shortcut = "S".repeat(40)
    /**
     * Every field is filled so each event kind shows which ones it sends; mutation and
     * subIssueMutation both use the long name.
     */
    private val data = StatsEventData(
        StatsEvent.IssueOpen, duration = 42L, articleReadingRate = 0.5, issueId = "W-20261214", issueDate = "2026-12-14",
        mutationShortcut = shortcut, mutation = long, subIssueId = "W-20261214-2", subIssueDate = "2026-12-14",
        subIssueMutationShortcut = shortcut, subIssueMutation = long, pageId = "p3", pageCID = "c3", pageNr = "3",
        subIssuePagePosition = "2", articleId = "a1", articleCID = "ac1", articleTitle = "Titel",
        articleCharacterCount = 1200, articleRessortTitle = "Politik", callingSource = "tiles",
    )

    @Test
    fun timedPresentEventsReachTheMpsServerFilledAndTruncated() {
        val worker = mpsWorker()
        // The property is set before tracking, so every event below carries upRegion Wien.
        worker.setUserProperty("region", "Wien")
        worker.timedPresentArticle(data)
        // The article-in-PDF event is renamed PageOpenAd so the three events can be told apart by
        // name.
        worker.timedPresentArticleInPDF(data.copy(statsEvent = StatsEvent.PageOpenAd))
        worker.timedPresentPDFPage(data)
        // Going to the background sends the stored events even though they do not fill a batch.
        worker.onAppBackground()

        val events = sentEvents()
        // The events are expected in tracking order.
        assertEquals(listOf("IssueOpen", "PageOpenAd", "IssueOpen"), events.map { it.s("eventName") })
        assertTrue(server.requests.contains("POST" to "/api/mps/events"))
        for (e in events) {
            assertEquals("android-whitelabel", e.s("appKey"))
            assertEquals(prefs.mpsAnalyticsId(), e.s("deviceId"))
            assertEquals("1.0", e.s("clientVersion"))
            assertEquals("Wien", e.s("upRegion"))
            // The 40-character shortcut arrives cut to 32 and the 150-character name cut to 100,
            // for both issue and sub-issue.
            assertEquals("S".repeat(32), e.s("issueMutation"))
            assertEquals("N".repeat(100), e.s("issueName"))
            assertEquals("S".repeat(32), e.s("subissueMutation"))
            assertEquals("N".repeat(100), e.s("subissueName"))
            assertEquals(long, e.s("pageChapter")) // no ressort title: the untruncated sub-issue mutation
            assertEquals("2", e.s("pagePosition"))
            assertEquals("42", e.s("retentionTime"))
        }
        // The first event is the article and the third the PDF page; the second is skipped.
        val (article, _, page) = events
        assertEquals("Politik", article.s("articleChapter"))
        assertEquals("tiles", article.s("caller"))
        assertEquals("1200", article.s("articleCharacterCount"))
        assertEquals("0.5", article.s("readingRate"))
        // The page event sends neither article id nor reading rate.
        assertNull(page.s("articleId"))
        assertNull(page.s("readingRate"))
    }

    @Test
    fun afterCleanupEventsAreDroppedUntilANewIdIsMade() {
        val worker = mpsWorker()
        val oldId = prefs.mpsAnalyticsId()
        // Events tracked after cleanup are dropped, so only the one tracked after the re-init
        // reaches the server.
        worker.cleanup()
        worker.timedPresentPDFPage(data)
        worker.initFramework(true)
        worker.timedPresentPDFPage(data)
        worker.onAppBackground()

        val events = sentEvents()
        assertEquals(1, events.size)
        assertEquals(prefs.mpsAnalyticsId(), events[0].s("deviceId"))
        // The re-init made a new device id, and the event carries it.
        assertNotEquals(oldId, prefs.mpsAnalyticsId())
    }

    @Test
    fun trackingDisabledDropsTheTrackerUntilEnabledAgain() {
        val worker = mpsWorker()
        // While tracking is disabled, the PageOpenAd event and the background flush send nothing.
        worker.initFramework(false)
        worker.timedPresentPDFPage(data.copy(statsEvent = StatsEvent.PageOpenAd))
        worker.onAppBackground()
        worker.initFramework(true)
        worker.timedPresentPDFPage(data)
        worker.onAppBackground()

        // The test waits for IssueOpen, then checks across all batches that no PageOpenAd arrived.
        TestApp.waitFor { server.mpsBatches.flatten().any { it.jsonObject.s("eventName") == "IssueOpen" } }
        assertEquals(listOf("IssueOpen"), server.mpsBatches.flatten().map { it.jsonObject.s("eventName") })
    }

    @Test
    fun userPropertiesMapAsWritten() {
        val worker = component.mpsStatsWorker
        assertEquals(UserProperties.Region("Wien"), worker.mapUserProperty("region", "Wien"))
        assertEquals(UserProperties.UserLoggedIn(true), worker.mapUserProperty("userLoggedIn", "true"))
        assertEquals(UserProperties.FreedaysActive(false), worker.mapUserProperty("freedaysActive", "false"))
        // Booleans must be exactly true or false; yes, TRUE and unknown keys such as age give
        // null.
        assertNull(worker.mapUserProperty("userLoggedIn", "yes"))
        assertNull(worker.mapUserProperty("freedaysActive", "TRUE"))
        assertNull(worker.mapUserProperty("age", "42"))
    }

    @Test
    fun statsManagerHandsEventsToWorkersThatTakeThemAndSchedulesServerEvents() {
        // With a synchronous executor, queued work runs on the calling thread, so work states can
        // be read right after enqueueing.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val handed = CopyOnWriteArrayList<StatsEventData>()
        val stats = component.statsManager
        stats.addStatsWorker(object : StatsWorker() {
            override fun initFramework(enabled: Boolean) = this
            override fun getStatsFramework() = StatsFramework.MpsAnalytics
            // Events in this set are not handed to the worker: the expected list below lacks
            // SettingChangedPreferredReader.
            override fun getEventFilterList() = setOf(StatsEvent.SettingChangedPreferredReader)
            override fun trackEvent(statsData: StatsEventData) { handed.add(statsData) }
        })

        stats.track(IssueOpenStatsEvent(StatsEvent.IssueOpen, "W-20261214", "Wiener Zeitung"))
        stats.trackEvent(SettingChangedStatsEvent(StatsEvent.SettingChangedPreferredReader))
        // This event reaches workers but gets no server work, as checked below.
        stats.track(StatsEntry(StatsEvent.DashboardWebWidgetPerformURLAction, "W-20261214", server.widgetUrl))
        // The ad event carries an ads page URL, and the server must then receive GET /ads/1.html.
        stats.track(StatsEntry(StatsEvent.PageOpenAd, "W-20261215", "https://www.example.com/angebot", "${server.rootUrl}ads/1.html"))

        assertEquals(
            listOf(StatsEvent.IssueOpen to "Wiener Zeitung", StatsEvent.DashboardWebWidgetPerformURLAction to null, StatsEvent.PageOpenAd to null),
            handed.map { it.statsEvent to it.mutation },
        )
        // The infix to binds tighter than in, so this checks whether the pair GET, /ads/1.html is
        // in requests.
        TestApp.waitFor { "GET" to "/ads/1.html" in server.requests }
        val workManager = WorkManager.getInstance(app)
        // The tag joins the event name and the issue id, so each event's work is found per issue.
        fun works(event: StatsEvent, issueId: String) = workManager.getWorkInfosByTag(StatsEventWorker.createTag(event.name, issueId)).get()
        assertTrue(works(StatsEvent.DashboardWebWidgetPerformURLAction, "W-20261214").isEmpty())
        val work = works(StatsEvent.IssueOpen, "W-20261214").single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state) // waits for a connection
        // The work's constraint is a connected network.
        assertEquals(NetworkType.CONNECTED, work.constraints.requiredNetworkType)
        assertEquals(1, works(StatsEvent.PageOpenAd, "W-20261215").size)
    }

    @Test
    fun openingAndDownloadingAnIssueReportsItsEventsToWorkersAndServer() {
        prefs.setApiBaseUrl(server.baseUrl)
        // The base URL is set first, so the issue being opened is fetched from this server.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val handed = CopyOnWriteArrayList<StatsEvent>()
        component.statsManager.addStatsWorker(object : StatsWorker() {
            override fun initFramework(enabled: Boolean) = this
            override fun getStatsFramework() = StatsFramework.MpsAnalytics
            override fun trackEvent(statsData: StatsEventData) { handed.add(statsData.statsEvent) }
        })
        // Only default metadata is passed; download begins, open and download ends may reach the
        // worker in any order, hence containsAll.
        runBlocking { component.issueOpener.openIssue("W-20261214", IssueOpenMetaData(), null, null) }
        val expected = listOf(StatsEvent.IssueDownloadBegins, StatsEvent.IssueOpen, StatsEvent.IssueDownloadEnds)
        TestApp.waitFor { handed.containsAll(expected) }

        // The driver exists only after initializeTestWorkManager; marking each work's constraints
        // met lets it run on the synchronous executor.
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        for (event in expected) {
            val work = WorkManager.getInstance(app).getWorkInfosByTag(StatsEventWorker.createTag(event.name, "W-20261214")).get().single()
            driver.setAllConstraintsMet(work.id)
        }
        // The server records each event by its enum name, which is why the expected names are
        // compared.
        TestApp.waitFor { server.statsEvents.map { it.eventType }.containsAll(expected.map { it.name }) }
    }
}
