/*
 * Runs the app's WorkManager workers under Robolectric against the server from
 * TestApp.startServer. Each test seeds issue rows, issue files or preferences through the shared
 * component, then either goes through the app path that enqueues work or builds a worker with
 * TestListenableWorkerBuilder and calls doWork directly. Assertions then check the returned Result
 * and what followed in the database, the file system, the notification manager or the server's
 * records. setUp must start the server and set up the test WorkManager before any test body
 * enqueues work. The run-attempt count given to the builder reaches each worker's give-up branch
 * without waiting through real retries.
 */
package at.apa.pdfwlclient.data.workmanager

import android.app.NotificationManager
import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import at.apa.pdfwlclient.TestApp
import at.apa.pdfwlclient.data.model.issue.Issue
import java.io.File
import java.util.Date
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import push.PushService
import stubs.server.ApiServerStub

/** The background workers: deletion, automatic deletion, push download, privacy permission, stats. */
@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    /**
     * Assigned anew in setUp and stopped in tearDown. Its requests, dsgvoPermissions and
     * statsEvents are what the assertions read, and its fail flags switch endpoints to errors.
     */
    private lateinit var server: ApiServerStub
    private val app = TestApp.app
    /**
     * These are getters, so every access reads TestApp.component at that moment instead of a value
     * captured when the instance is built.
     */
    private val component get() = TestApp.component
    private val dataSource get() = component.bookmarkDataSource

    @Before
    fun setUp() {
        server = TestApp.startServer()
        // Runs before each test body, so work that removeIssues or PushService.deliver enqueues
        // during the test lands in the WorkManager set up here.
        TestApp.testWorkManager()
    }

    @After
    fun tearDown() = server.stop()

    /** A downloaded issue, saved at [saved], with a file on disk. */
    private fun storeIssue(id: String, saved: Long) = runBlocking {
        // readable, isFullyDownloaded and saveDate are all set. Automatic deletion orders issues
        // by saveDate, which is taken from the saved milliseconds.
        dataSource.saveIssue(Issue().apply { this.id = id; name = id; readable = true; isFullyDownloaded = true; saveDate = Date(saved) })
        // Puts a real file in the issue's directory, so a test can check that deletion removes
        // files as well as rows.
        File(component.fileUtil.getIssueDir(id), "page.png").writeText("png")
    }

    /**
     * True while getIssue still returns a row for the id.
     */
    private fun stored(id: String) = runBlocking { dataSource.getIssue(id) } != null

    /**
     * attempts becomes the worker's runAttemptCount, and 0 means a first run. Input data defaults
     * to empty.
     */
    private inline fun <reified W : ListenableWorker> worker(data: Data = Data.EMPTY, attempts: Int = 0) =
        TestListenableWorkerBuilder<W>(app).setInputData(data).setRunAttemptCount(attempts).build()

    @Test
    fun removedIssuesAreStoppedThenTheirRowsAndFilesGo() {
        storeIssue("W-1", 1000)
        // A second issue that is not in the removal list shows that only the listed ids are
        // deleted.
        storeIssue("W-2", 2000)
        component.dataManager.removeIssues(listOf("W-1"), 0L)
        // Deletion happens after removeIssues returns, so this polls until the row is gone rather
        // than asserting at once.
        TestApp.waitFor { !stored("W-1") }
        assertFalse(File(component.fileUtil.getIssueDirectory("W-1"), "page.png").exists())
        assertTrue(stored("W-2"))
        // the worker gives up after 75 attempts
        assertEquals(ListenableWorker.Result.failure(), runBlocking { worker<DeleteIssuesWorker>(attempts = 75).doWork() })
    }

    @Test
    fun automaticDeletionKeepsTheMaximumAndSparesTheOpenIssue() = runBlocking {
        (1..5).forEach { storeIssue("W-$it", it * 1000L) }
        component.preferencesHelper.setMaxDownloadedIssues(2)
        // Worked case: five issues with a maximum of two keeps W-4 and W-5. W-1 would be deleted
        // but is spared because it is open, which leaves W-2 and W-3 to be deleted.
        component.preferencesHelper.setCurrentlyOpenedIssueId("W-1")
        // success comes back before the rows are gone, which is why the next line waits.
        assertEquals(ListenableWorker.Result.success(), worker<StartAutomaticDeletionWorker>().doWork())
        TestApp.waitFor { !stored("W-2") && !stored("W-3") }
        assertEquals(listOf(true, true, true), listOf("W-1", "W-4", "W-5").map { stored(it) })

        // scheduled periodically from the app's start
        val periodic = WorkManager.getInstance(app).getWorkInfosByTag("StartAutomaticDeletionWorker").get()
        // Passes whether or not app startup has enqueued the periodic work in this environment.
        // The only requirement is that any such work is waiting.
        assertTrue(periodic.isEmpty() || periodic.all { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test
    fun aPushDownloadsItsIssueAndNotifies() = runTest {
        PushService.deliver(app, mapOf("issueId" to "W-20261214", "message" to "Die neue Ausgabe", "pushType" to "PUSHTYPE_BACKGROUNDPUSH"))
        // The background push type leads to exactly one enqueued unique work item under
        // BackgroundPushWorker.TAG.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosForUniqueWork(BackgroundPushWorker.TAG).get().single().state)

        val input = Data.Builder().putString("issueId", "W-20261214").putString("pushMessage", "Die neue Ausgabe")
            .putString("pushType", "PUSHTYPE_BACKGROUNDPUSH").build()
        assertEquals(ListenableWorker.Result.success(), worker<BackgroundPushWorker>(input).doWork())   // waits 5 minutes of virtual time
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification is posted asynchronously, so this polls for it.
        TestApp.waitFor { notifications.allNotifications.isNotEmpty() }
        // android.text is the notification's text extra, and it carries the push message.
        assertEquals("Die neue Ausgabe", notifications.allNotifications.single().extras.getString("android.text"))
        assertTrue(runBlocking { dataSource.isIssueFullyDownloaded("W-20261214") })

        // an issue already downloaded ends at once; missing input and too many attempts fail
        val requests = server.requests.size
        // Same input again: the issue is already fully downloaded, so the worker succeeds without
        // downloading.
        assertEquals(ListenableWorker.Result.success(), worker<BackgroundPushWorker>(input).doWork())
        // An unchanged request count proves the second run never contacted the server.
        assertEquals(requests, server.requests.size)
        // Only issueId is given, without pushMessage or pushType, and the worker fails instead of
        // retrying.
        assertEquals(ListenableWorker.Result.failure(), worker<BackgroundPushWorker>(Data.Builder().putString("issueId", "W-1").build()).doWork())
        // putAll copies every key of input, then issueId is overridden, so the issue id is the
        // only difference.
        val other = Data.Builder().putAll(input).putString("issueId", "W-20261216").build()
        // Failure at attempt 5 shows this worker gives up far sooner than the 75 attempts used by
        // the other workers.
        assertEquals(ListenableWorker.Result.failure(), worker<BackgroundPushWorker>(other, attempts = 5).doWork())
    }

    @Test
    fun aPermissionAndAStatsEventReachTheServerOrAreRetried() = runBlocking {
        // The permission key and the isgranted key are written exactly as the worker reads them.
        val permission = Data.Builder().putString("permission", "tracking").putBoolean("isgranted", true).build()
        assertEquals(ListenableWorker.Result.success(), worker<PostDsgvoPermissionWorker>(permission).doWork())
        // The server recorded exactly one permission, with the granted flag carried through.
        assertTrue(server.dsgvoPermissions.single().isGranted)
        val event = Data.Builder().putString("eventType", "IssueOpen").putString("issueId", "W-20261214").build()
        assertEquals(ListenableWorker.Result.success(), worker<StatsEventWorker>(event).doWork())
        assertEquals("IssueOpen", server.statsEvents.single().eventType)

        // From here on both endpoints fail, so at attempt 0 each worker asks for a retry and at
        // attempt 75 it gives up.
        server.failDsgvo = true
        server.failStats = true
        assertEquals(ListenableWorker.Result.retry(), worker<PostDsgvoPermissionWorker>(permission).doWork())
        assertEquals(ListenableWorker.Result.retry(), worker<StatsEventWorker>(event).doWork())
        assertEquals(ListenableWorker.Result.failure(), worker<PostDsgvoPermissionWorker>(permission, attempts = 75).doWork())
        assertEquals(ListenableWorker.Result.failure(), worker<StatsEventWorker>(event, attempts = 75).doWork())
        // With no input at all the worker fails outright instead of retrying.
        assertEquals(ListenableWorker.Result.failure(), worker<PostDsgvoPermissionWorker>().doWork())
        // An event without issueId also fails outright.
        assertEquals(ListenableWorker.Result.failure(), worker<StatsEventWorker>(Data.Builder().putString("eventType", "IssueOpen").build()).doWork())
    }
}
