/*
 * Drives the app's download pipeline end to end against a local stub server under Robolectric.
 * Each test queues issue details through the IssueDownloader or the issue loader, and the stub
 * serves, holds, breaks, expires or drops the files. The outcome is then read from three places:
 * the stub's request log, the events collected from EventBus, and the issue and download queue
 * stored in the database. setUp must run first: it starts the server, subscribes the collector and
 * waits out the app's own queue restore, so counts and events reflect only what the test triggers.
 * The download helper records callbacks into the shared finished and failed lists, which the
 * waitFor conditions and assertWhole then read.
 */
package app.download

import app.issueopen.DownloadCallbacks
import app.issueopen.DownloadInfoWrapper
import app.model.IssueDownloadInfo
import app.model.IssueItem
import at.apa.pdfwlclient.TestApp
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.remote.ApiResult
import dashboard.EventBus
import dashboard.IssueEvent
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import progress.ProgressTracker
import stubs.server.ApiServerStub
import stubs.server.SampleIssue
import stubs.server.SampleSubIssue
import stubs.server.sampleIssue

/** Download queue and import: items fetched, unzipped, imported, with events and progress; the queue's controls and error paths. */
@RunWith(RobolectricTestRunner::class)
class DownloadImportTest {
    /**
     * A new stub per test; startServer also points the app's API base URL at it, so every details
     * and file request in a test reaches it and is logged in requests.
     */
    private lateinit var server: ApiServerStub
    /**
     * This is a getter, not a cached value, so each use reads the component of the application
     * Robolectric created for the running test.
     */
    private val component get() = TestApp.component
    /**
     * The collector on Dispatchers.Default appends to this list while the test thread reads it,
     * hence the copy-on-write list. Nothing in the tests clears it, so a check such as any {
     * FullyDownloaded } also matches events from earlier steps of the same test.
     */
    private val events = CopyOnWriteArrayList<IssueEvent>()
    private lateinit var collector: Job

    @Before
    fun setUp() {
        server = TestApp.startServer()
        // UNDISPATCHED runs the coroutine up to its first suspension inside collect before launch
        // returns, so the subscription already exists when setUp ends and the test's first posted
        // event is not raced.
        collector = CoroutineScope(Dispatchers.Default).launch(start = CoroutineStart.UNDISPATCHED) { EventBus.events.collect { events += it } }
        // lets the app's start restore its (empty) download queue first
        ShadowLooper.idleMainLooper()
        // Idling runs only what is already posted to the main looper; the fixed one-second sleep
        // also gives work on other threads time to finish before the test begins.
        Thread.sleep(1000)
    }

    @After
    fun tearDown() {
        // The collector's scope is a bare CoroutineScope that is not tied to the test, so it would
        // keep collecting into this test's list until cancelled here.
        collector.cancel()
        server.stop()
    }

    /**
     * Blocks on the details call and casts the result to Success, so an API failure surfaces here
     * as a ClassCastException in the test that asked.
     */
    private fun details(issueId: String): IssueDetailsResponseWrapper = runBlocking {
        (component.dataManager.fetchIssueDetails(issueId, component.loginHelper) as ApiResult.Success).data
    }

    /**
     * Returns null when the issue was never saved; callers that apply !! fail at that point if the
     * import stored nothing.
     */
    private fun stored(issueId: String): Issue? = runBlocking { component.bookmarkDataSource.getIssue(issueId) }

    /**
     * Counts logged requests whose path, the second element of each pair, lies under
     * /files/<issueId>/. These are the issue's file downloads, not its details call.
     */
    private fun downloadsOf(issueId: String) = server.requests.count { it.second.startsWith("/files/$issueId/") }

    /**
     * Shared by every download() call in a test. anIssueIsDownloadedUnzippedAndImported shadows
     * this name with a local list.
     */
    private val finished = CopyOnWriteArrayList<String>()
    /**
     * onIssueDownloadFailed carries no id, so the id added is the one captured by the download
     * call that built the callback object.
     */
    private val failed = CopyOnWriteArrayList<String>()

    /** Downloads the issue through the app's IssueDownloader, recording the callbacks. */
    private fun download(issueId: String, background: Boolean = false) =
        component.issueDownloader.download(DownloadInfoWrapper(details(issueId), background), object : DownloadCallbacks {
            override suspend fun onIssueReadable(issue: Issue) = Unit
            override fun onIssueFullyDownloaded(issueId: String) { finished += issueId }
            override fun onIssueDownloadFailed() { failed += issueId }
        })

    /** The issue reads back from the database downloaded and whole: every sub issue, page and section of the server's issue, complete with its articles. */
    private fun assertWhole(issueId: String) {
        // The stub's own issue model serves as the reference that every stored list is compared
        // with.
        val issue = stored(issueId)!!
        // Both the flag on the stored issue and the data source's isIssueDownloaded query must
        // agree. The issue id is used as the assertion message.
        assertTrue(issueId, issue.isFullyDownloaded && runBlocking { component.bookmarkDataSource.isIssueDownloaded(issueId) })
        val subIssues = server.issue(issueId)!!.subIssues
        // The lists are compared in order, so the stored sub issues must keep the server's order
        // as well as its ids.
        assertEquals(subIssues.map { it.id }, issue.subIssueList.map { it.id })
        // Maps each page id to its article count, so a page imported with 0 articles, where the
        // server has 3, fails even when every page is present.
        assertEquals(subIssues.flatMap { it.pages }.associate { it.id to it.newsItems.size }, issue.subIssueList.flatMap { it.pageList }.associate { it.id to it.newsItemList.size })
        assertEquals(subIssues.flatMap { it.sections }.associate { it.id to it.newsItems.size }, issue.subIssueList.flatMap { it.sectionList }.associate { it.id to it.newsItemList.size })
        // Beyond counts, every page and section of every sub issue must also carry its complete
        // flag.
        assertTrue(issue.subIssueList.all { sub -> sub.pageList.all { it.complete } && sub.sectionList.all { it.complete } })
    }

    /**
     * Builds the stub's item key "<issueId>/<download id>" for the first download URL of the given
     * type; heldItems and brokenItems take keys in this form. It throws if the details list no URL
     * of that type.
     */
    private fun itemOf(issueId: String, type: String = "issue") = "$issueId/" + details(issueId).downloadUrls!!.first { it.type == type }.id

    @Test
    fun anIssueIsDownloadedUnzippedAndImported() {
        val details = details("W-20261214")
        val readable = mutableListOf<String>()
        val finished = mutableListOf<String>()
        // Calls the downloader directly instead of download() because this test also records
        // onIssueReadable.
        component.issueDownloader.download(DownloadInfoWrapper(details, false), object : DownloadCallbacks {
            override suspend fun onIssueReadable(issue: Issue) { readable += issue.id }
            override fun onIssueFullyDownloaded(issueId: String) { finished += issueId }
            override fun onIssueDownloadFailed() = Unit
        })
        TestApp.waitFor { finished.isNotEmpty() }

        assertEquals(listOf("W-20261214"), readable)
        // Exactly one file request per download URL in the details, so no item is skipped or
        // fetched twice.
        assertEquals(details.downloadUrls!!.size, downloadsOf("W-20261214"))
        val issue = stored("W-20261214")!!
        assertTrue(issue.isFullyDownloaded && issue.readable)
        assertEquals(2, issue.subIssueList.size)
        val page = issue.subIssueList.first().pageList.first()
        assertTrue(page.complete && page.newsItemList.isNotEmpty() && page.blockList.isNotEmpty())
        assertTrue(issue.subIssueList.first().sectionList.all { it.complete && it.newsItemList.isNotEmpty() })
        assertTrue(issue.subIssueList.first().dorlaNor.isNotEmpty())
        assertTrue(File(component.fileUtil.getIssueDir(issue.id), "${page.directory}/${page.thumbnail}").exists())
        // The tracker's entry for the issue ends at exactly 1f.
        assertEquals(1f, ProgressTracker.progressState.value!!.progressById.getValue("W-20261214").progress)
        assertTrue(events.any { it is IssueEvent.PageComplete } && events.any { it is IssueEvent.SectionComplete })
        // Once everything is imported the queue entry is deleted, which leaves the stored queue
        // empty.
        assertTrue(runBlocking { component.dataManager.getDownloadRepository().getDownloadInfos() }.isEmpty())
    }

    @Test
    fun theQueueIsPausedResumedPrioritisedAndRemoved() = runBlocking {
        val loader = component.issueLoader
        val info = component.dataManager.createIssueDownloadInfo(details("W-20261214"), false)
        // The items are queued but the loader has not started, so the pause takes effect before
        // any request is made.
        loader.addItemsToContentLoader(info)
        loader.pauseOrResumeItemsForContentGroups("W-20261214", true)             // pause (kind 3 runs it)
        assertTrue(component.dataManager.getDownloadRepository().getDownloadInfos().single().items.all { it.paused })
        loader.start()
        assertEquals(0, downloadsOf("W-20261214"))                               // paused: nothing runs

        val lastPage = info.items.last { it.type == "page" }.itemId
        // Moves the last page to the front. The first /page/ request seen later must name it,
        // which shows that prioritising overrides queue order.
        loader.setHighestPriorityForItems("W-20261214", listOf(lastPage))
        EventBus.post(IssueEvent.LoaderEvent(4, groupId = "W-20261214"))          // resume, starts the loader
        TestApp.waitFor { events.any { it is IssueEvent.FullyDownloaded } }
        assertTrue(server.requests.first { it.second.contains("/page/") }.second.contains(lastPage))

        val second = component.dataManager.createIssueDownloadInfo(details("W-20261215"), false)
        loader.addItemsToContentLoader(second)
        EventBus.post(IssueEvent.LoaderEvent(7, groupId = "W-20261215"))          // remove
        // Removal is confirmed through the stored queue. The start that follows must then fetch
        // none of the second issue's files.
        TestApp.waitFor { runBlocking { component.dataManager.getDownloadRepository().getDownloadInfos() }.isEmpty() }
        loader.start()
        assertEquals(0, downloadsOf("W-20261215"))
    }

    @Test
    fun brokenZipsMissingFilesExpiredUrlsAndRetries() = runBlocking {
        val loader = component.issueLoader
        // a broken zip pauses its issue
        server.brokenItems += "W-20261214/main_p1"
        loader.addItemsToContentLoader(component.dataManager.createIssueDownloadInfo(details("W-20261214"), false))
        loader.start()
        TestApp.waitFor { events.any { it is IssueEvent.DownloadFailed } }
        assertTrue(component.dataManager.getDownloadRepository().getDownloadInfos().single().items.all { it.paused })
        // Removing the paused issue and clearing the broken list resets the queue before the next
        // case reuses the same issue id.
        loader.removeItemsFromContentLoader("W-20261214")
        server.brokenItems.clear()

        // an expired page URL (410) fetches the details again and the download goes on
        server.expireDownloadUrls("W-20261214")
        // Expiry is applied both before and after the details are read, so the URLs held by
        // expired are stale when the loader starts.
        val expired = component.dataManager.createIssueDownloadInfo(details("W-20261214"), false)
        server.expireDownloadUrls("W-20261214")
        loader.addItemsToContentLoader(expired)
        // A page is put first so that the first file request hits an expired URL.
        loader.setHighestPriorityForItems("W-20261214", listOf(expired.items.first { it.type == "page" }.itemId))
        loader.start()
        TestApp.waitFor { events.any { it is IssueEvent.FullyDownloaded && it.issueId == "W-20261214" } }
        assertTrue(events.any { it is IssueEvent.InvalidUrl })

        // a missing issue file (404) removes the download
        val missing = details("W-20261215".also { server.issue(it)!!.free = true }).let { d -> d.copy(downloadUrls = d.downloadUrls!!.map { if (it.type == "issue") it.copy(url = it.url.replace(".zip", "-gone.zip")) else it }) }
        loader.addItemsToContentLoader(component.dataManager.createIssueDownloadInfo(missing, false))
        loader.start()
        TestApp.waitFor { runBlocking { component.dataManager.getDownloadRepository().getDownloadInfos() }.isEmpty() }

        // no server: one retry, then the limit is reached and the item stays queued
        val offline = component.dataManager.createIssueDownloadInfo(details("W-20261216".also { server.issue(it)!!.free = true }), false)
        server.stop()
        loader.addItemsToContentLoader(offline)
        loader.start()
        TestApp.waitFor { events.any { it is IssueEvent.RetryLimitReached } }
        // After the retry limit the loader stops instead of looping, and the queue entry stays
        // stored for a later attempt.
        assertFalse(loader.isRunning())
        assertEquals(1, component.dataManager.getDownloadRepository().getDownloadInfos().size)
    }

    @Test
    fun theQueueIsRestoredAtTheStart() = runBlocking {
        val info = component.dataManager.createIssueDownloadInfo(details("W-20261214"), false)
        val issueItem = info.items.first { it.type == "issue" }
        // Saving straight to the repository, without telling the loader, leaves only the stored
        // entry, as after a restart.
        component.dataManager.getDownloadRepository().saveDownloadInfo(info)
        // after a restart only the stored download remains; the app's start restores and runs it
        component.issueDownloadManager.restoreDownloads()
        TestApp.waitFor { events.any { it is IssueEvent.FullyDownloaded } }
        assertTrue(stored("W-20261214")!!.isFullyDownloaded)
        // Exactly one request for the issue zip shows that the restore ran the stored entry once.
        assertEquals(1, server.requests.count { it.second.contains(issueItem.itemId + ".zip") })
    }

    /**
     * Issue 18, cases 1-3: pausing (3), removing (7, the delete path's stop event) or removing and
     * starting (6) the issue whose item is in flight leaves one chain that goes on with the waiting
     * issue; the paused item stays queued and is fetched again on resume.
     */
    @Test
    fun pausingOrRemovingTheRunningDownloadLetsTheQueueGoOn() {
        // Three extra issues give each of the three cases its own running and waiting pair, so
        // request counts from one case never mix with another.
        server.issues += listOf("20261217", "20261218", "20261219").map { sampleIssue("W", it) }
        server.issues.forEach { it.free = true }
        val repository = component.dataManager.getDownloadRepository()
        // Each triple holds the event kind, the issue that is interrupted and the issue queued
        // behind it.
        for ((kind, running, waiting) in listOf(Triple(3, "W-20261214", "W-20261215"), Triple(7, "W-20261216", "W-20261217"), Triple(6, "W-20261218", "W-20261219"))) {
            val held = itemOf(running)
            // Holding the running issue's issue-type item keeps that download in flight, so the
            // event hits it mid-request.
            server.heldItems += held
            download(running)
            // The single file request seen is the held one, so the running issue is blocked inside
            // it.
            TestApp.waitFor { downloadsOf(running) == 1 }
            download(waiting)
            // The wait ends only once the second issue is queued behind the running one, before
            // the interruption is sent.
            TestApp.waitFor { runBlocking { repository.getDownloadInfos() }.any { it.issue.issueId == waiting } }
            // Kind 7 goes through the manager's createStopEvent; the other kinds are sent as raw
            // LoaderEvents.
            val event = if (kind == 7) IssueDownloadManager.createStopEvent(running) else IssueEvent.LoaderEvent(kind, groupId = running)
            EventBus.post(event)
            // After a removal the filter finds no entry and all() on an empty list is true, so the
            // same wait serves both pausing and removing.
            TestApp.waitFor { runBlocking { repository.getDownloadInfos() }.filter { it.issue.issueId == running }.all { info -> info.items.all { it.paused } } }
            // Releasing the held item only now lets the interrupted request end after the event
            // has been handled.
            server.heldItems -= held

            TestApp.waitFor { waiting in finished }
            assertWhole(waiting)
            assertEquals(details(waiting).downloadUrls!!.size, downloadsOf(waiting))    // each item fetched once
            if (kind == 3) {
                component.issueDownloadManager.resumeDownload(running)
                TestApp.waitFor { running in finished }
                assertWhole(running)
                // The held item is fetched once before the pause and again after the resume; with
                // 5 download URLs, for example, the count is 6.
                assertEquals(details(running).downloadUrls!!.size + 1, downloadsOf(running))  // the paused item again
            }
        }
        assertTrue(failed.isEmpty())
    }

    /** Issue 18, cases 4 and 5: after a 410 refresh and two dropped items, each retried once, a background download still ends "fully downloaded". */
    @Test
    fun aRefreshedAndRetriedBackgroundDownloadEndsFullyDownloaded() {
        val id = "W-20261214"
        // The last two items fail once each at the stub. The later check that droppedOnce is empty
        // shows that both were requested again.
        server.droppedOnce += details(id).downloadUrls!!.takeLast(2).map { "$id/${it.id}" }
        val held = itemOf(id, "sub_issue")
        server.heldItems += held
        download(id, background = true)
        // Waits until the held sub_issue request has actually arrived before its URLs are expired.
        TestApp.waitFor { server.requests.any { it.second.contains("/sub_issue/") } }
        server.expireDownloadUrls(id)                   // the held item answers 410
        server.heldItems -= held
        // Waits for either outcome, so a failure ends the wait and is reported by the asserts
        // below instead of as a timeout.
        TestApp.waitFor { finished.isNotEmpty() || failed.isNotEmpty() }

        assertEquals(listOf(id), finished)
        assertTrue(server.droppedOnce.isEmpty() && events.any { it is IssueEvent.InvalidUrl })
        assertTrue(events.none { it is IssueEvent.DownloadFailed || it is IssueEvent.RetryLimitReached })
        assertWhole(id)
    }

    /** Issue 18, case 6: first pages prioritised ahead of their sub_issue items keep their articles. */
    @Test
    fun pagesImportedBeforeTheirSubIssueKeepTheirArticles() {
        val id = "W-20261214"
        val held = itemOf(id)
        // Holding the issue item stalls the download at its first file while the priorities are
        // changed.
        server.heldItems += held
        download(id)
        TestApp.waitFor { downloadsOf(id) == 1 }
        // Moves the first page of every sub issue to the front while the issue item is still held,
        // so those pages arrive before their sub_issue items.
        component.issueLoader.setHighestPriorityForItems(id, server.issue(id)!!.subIssues.map { it.pages.first().id })
        server.heldItems -= held
        TestApp.waitFor { finished.isNotEmpty() }
        assertWhole(id)
    }

    /** An old issue carries no date, and its directories ("main_") hold none either: it is imported without one. */
    @Test
    fun anOldIssueWithoutDateIsImported() {
        val old = sampleIssue("W", "20261213", free = true)
        // Rebuilds the sample with each sub issue's third field blanked, keeping ids, names, pages
        // and sections. It is added to the stub as free.
        server.issues += SampleIssue(old.mutation, old.date, old.subIssues.map { SampleSubIssue(it.id, it.name, "", it.pages, it.sections) }, free = true)
        download(old.id)
        TestApp.waitFor { finished.isNotEmpty() }
        assertWhole(old.id)
        // The sub issues must be stored with a null issueDate rather than a made-up one.
        assertTrue(stored(old.id)!!.subIssueList.all { it.issueDate == null })
    }
}
