/*
 * Checks that the application's dependency graph is wired together.
 * APAWlApp.get(app).appComponent() and APAWlApp.appContainer(app).component() must reach the same
 * component. Each factory in this package, given its component and Providers, must produce an
 * object that works with the graph's own instances. The Providers are plain lambdas returning the
 * app, the activity or component members, so results can be compared with assertSame against
 * TestApp.component. Workers built with TestListenableWorkerBuilder are checked for those same
 * instances in their fields.
 */
package app.di2

import android.content.Context
import android.os.Looper
import androidx.work.testing.TestListenableWorkerBuilder
import app.content.ViewUtil
import app.issueopen.AboResultInfo
import app.issueopen.IssueOpenCallbacks
import app.issueopen.IssueOpenManager
import app.issueopen.IssueOpenMetaData
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.TestApp
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker
import at.apa.pdfwlclient.ui.main.MainActivity
import helper.AssetsHelper
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import javax.inject.Provider

/** The app's object graph: both entries reach one graph, the di2 factories give working objects, workers get their fields. */
@RunWith(RobolectricTestRunner::class)
class ObjectGraphTest {
    private val app = TestApp.app
    private val component = TestApp.component

    @Test
    fun eachComponentsFactoryGivesAWorkingObject() = runBlocking {
        assertSame(APAWlApp.get(app).appComponent(), APAWlApp.appContainer(app).component())

        // AppComponent: the database
        val db = DatabaseFactory.create(component, Provider<Context> { app }).get()
        db.issueDao().saveIssue(Issue().apply { id = "graph" })
        assertNotNull(component.bookmarkDataSource.getIssue("graph"))

        // ServiceComponent: the preferences
        ResourceFactory.create(component.services, Provider<Context> { app }).get().setMaxDownloadedIssues(7)
        assertEquals(7L, component.preferencesHelper.getMaxDownloadedIssues())

        // ActivityComponent: the presenter hands an opening to the issue open manager
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val opened = mutableListOf<String>()
        // Records the issue ids the presenter hands on, without opening anything.
        val manager = object : IssueOpenManager {
            override suspend fun openIssue(clickedIssueId: String, issueOpenMetaData: IssueOpenMetaData, callbacks: IssueOpenCallbacks?, invalidAboHandler: ((Issue, AboResultInfo, Boolean) -> Unit)?) {
                opened += clickedIssueId
            }
        }
        IssueOpenPresenterFactory.create(ActivityComponent(activity), Provider { activity }, Provider<IssueOpenManager> { manager }).get().openIssue("W-1", activity)
        // Running the main looper's pending tasks lets any posted work reach the manager before
        // the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("W-1"), opened)

        // AppContainer: the article reader shows news items
        val reader = ArticleReaderFactory.create(APAWlApp.appContainer(app), Provider<Context> { activity }, Provider<ViewUtil> { component.viewUtil }, Provider<AssetsHelper> { component.assetsHelper }).get()
        // The reader's HTML, taken from the last loadDataWithBaseURL call on its shadow, must
        // contain the headline.
        reader.show(listOf(NewsItem().apply { id = "n1"; title = "Schlagzeile" }), File("/tmp"), isOnlySimpleContent = true)
        assertTrue(shadowOf(reader).lastLoadDataWithBaseURL.data.contains("Schlagzeile"))

        // FragmentComponent: the fragment is the screen's
        val fragment = androidx.fragment.app.Fragment()
        // commitNow attaches the fragment synchronously, so ActivityProvider reaches its activity
        // at once.
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        assertSame(activity, ActivityProvider.create(FragmentComponent(fragment)).get())

        // PdfLoaderComponent: the loader is built from the graph's parts
        val loader = PdfLoaderFactory.create(
            PdfLoaderComponent(), Provider { app }, Provider { component.dataManager }, Provider { component.loginHelper },
            Provider { component.statsManager }, Provider { component.dateUtils }, Provider { component.contentRepository },
        ).get()
        // The loader keeps the exact ContentRepository instance passed in.
        assertSame(component.contentRepository, loader.contentRepository)
    }

    @Test
    fun workersGetTheirFieldsFromInject() {
        // These three workers have their fields filled by build() alone, without running doWork.
        val push = TestListenableWorkerBuilder<BackgroundPushWorker>(app).build()
        assertSame(component.issueOpener, push.issueOpenManager)
        assertSame(component.dataManager, push.dataManager)
        val delete = TestListenableWorkerBuilder<DeleteIssuesWorker>(app).build()
        assertSame(component.fileUtil, delete.fileUtil)
        val deletion = TestListenableWorkerBuilder<StartAutomaticDeletionWorker>(app).build()
        assertSame(component.preferencesHelper, deletion.preferencesHelper)
        // these two inject when they run; without input they end at once
        val stats = TestListenableWorkerBuilder<StatsEventWorker>(app).build()
        val dsgvo = TestListenableWorkerBuilder<PostDsgvoPermissionWorker>(app).build()
        runBlocking {
            stats.doWork()
            dsgvo.doWork()
        }
        // After doWork both hold the graph's own DataManager.
        assertSame(component.dataManager, stats.dataManager)
        assertSame(component.dataManager, dsgvo.dataManager)
    }
}
