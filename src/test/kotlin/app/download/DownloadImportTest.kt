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

/** Download queue and import: items fetched, unzipped, imported, with events and progress; the queue's controls and error paths. */
@RunWith(RobolectricTestRunner::class)
class DownloadImportTest {
    private lateinit var server: ApiServerStub
    private val component get() = TestApp.component
    private val events = CopyOnWriteArrayList<IssueEvent>()
    private lateinit var collector: Job

    @Before
    fun setUp() {
        server = TestApp.startServer()
        collector = CoroutineScope(Dispatchers.Default).launch(start = CoroutineStart.UNDISPATCHED) { EventBus.events.collect { events += it } }
        // lets the app's start restore its (empty) download queue first
        ShadowLooper.idleMainLooper()
        Thread.sleep(1000)
    }

    @After
    fun tearDown() {
        collector.cancel()
        server.stop()
    }

    private fun details(issueId: String): IssueDetailsResponseWrapper = runBlocking {
        (component.dataManager.fetchIssueDetails(issueId, component.loginHelper) as ApiResult.Success).data
    }

    private fun stored(issueId: String): Issue? = runBlocking { component.bookmarkDataSource.getIssue(issueId) }

    private fun downloadsOf(issueId: String) = server.requests.count { it.second.startsWith("/files/$issueId/") }

    @Test
    fun anIssueIsDownloadedUnzippedAndImported() {
        val details = details("W-20261214")
        val readable = mutableListOf<String>()
        val finished = mutableListOf<String>()
        component.issueDownloader.download(DownloadInfoWrapper(details, false), object : DownloadCallbacks {
            override suspend fun onIssueReadable(issue: Issue) { readable += issue.id }
            override fun onIssueFullyDownloaded(issueId: String) { finished += issueId }
            override fun onIssueDownloadFailed() = Unit
        })
        TestApp.waitFor { finished.isNotEmpty() }

        assertEquals(listOf("W-20261214"), readable)
        assertEquals(details.downloadUrls!!.size, downloadsOf("W-20261214"))
        val issue = stored("W-20261214")!!
        assertTrue(issue.isFullyDownloaded && issue.readable)
        assertEquals(2, issue.subIssueList.size)
        val page = issue.subIssueList.first().pageList.first()
        assertTrue(page.complete && page.newsItemList.isNotEmpty() && page.blockList.isNotEmpty())
        assertTrue(issue.subIssueList.first().sectionList.all { it.complete && it.newsItemList.isNotEmpty() })
        assertTrue(issue.subIssueList.first().dorlaNor.isNotEmpty())
        assertTrue(File(component.fileUtil.getIssueDir(issue.id), "${page.directory}/${page.thumbnail}").exists())
        assertEquals(1f, ProgressTracker.progressState.value!!.progressById.getValue("W-20261214").progress)
        assertTrue(events.any { it is IssueEvent.PageComplete } && events.any { it is IssueEvent.SectionComplete })
        assertTrue(runBlocking { component.dataManager.getDownloadRepository().getDownloadInfos() }.isEmpty())
    }

    @Test
    fun theQueueIsPausedResumedPrioritisedAndRemoved() = runBlocking {
        val loader = component.issueLoader
        val info = component.dataManager.createIssueDownloadInfo(details("W-20261214"), false)
        loader.addItemsToContentLoader(info)
        EventBus.post(IssueEvent.LoaderEvent(3, groupId = "W-20261214"))          // pause, through the manager
        TestApp.waitFor { runBlocking { component.dataManager.getDownloadRepository().getDownloadInfos() }.single().items.all { it.paused } }
        loader.start()
        assertEquals(0, downloadsOf("W-20261214"))                               // paused: nothing runs

        val lastPage = info.items.last { it.type == "page" }.itemId
        loader.setHighestPriorityForItems("W-20261214", listOf(lastPage))
        EventBus.post(IssueEvent.LoaderEvent(4, groupId = "W-20261214"))          // resume, starts the loader
        TestApp.waitFor { events.any { it is IssueEvent.FullyDownloaded } }
        assertTrue(server.requests.first { it.second.contains("/page/") }.second.contains(lastPage))

        val second = component.dataManager.createIssueDownloadInfo(details("W-20261215"), false)
        loader.addItemsToContentLoader(second)
        EventBus.post(IssueEvent.LoaderEvent(7, groupId = "W-20261215"))          // remove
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
        loader.removeItemsFromContentLoader("W-20261214")
        server.brokenItems.clear()

        // an expired page URL (410) fetches the details again and the download goes on
        server.expireDownloadUrls("W-20261214")
        val expired = component.dataManager.createIssueDownloadInfo(details("W-20261214"), false)
        server.expireDownloadUrls("W-20261214")
        loader.addItemsToContentLoader(expired)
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
        assertFalse(loader.isRunning())
        assertEquals(1, component.dataManager.getDownloadRepository().getDownloadInfos().size)
    }

    @Test
    fun theQueueIsRestoredAtTheStart() = runBlocking {
        val info = component.dataManager.createIssueDownloadInfo(details("W-20261214"), false)
        val issueItem = info.items.first { it.type == "issue" }
        component.dataManager.getDownloadRepository().saveDownloadInfo(info)
        // after a restart only the stored download remains; the app's start restores and runs it
        component.issueDownloadManager.restoreDownloads()
        TestApp.waitFor { events.any { it is IssueEvent.FullyDownloaded } }
        assertTrue(stored("W-20261214")!!.isFullyDownloaded)
        assertEquals(1, server.requests.count { it.second.contains(issueItem.itemId + ".zip") })
    }
}
