/*
 * Saves a small issue directly into the bookmark store, then checks that an ACTION_SEARCH intent
 * for the app's package resolves to SearchActivity. It drives search and polls the RecyclerView,
 * because results arrive asynchronously. Clicking the only hit must start ArticleReaderActivity
 * for that news item, and a term that matches no title must show the no-result view.
 */
package at.apa.pdfwlclient.ui.search

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.TestApp
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.SubIssue
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The reader's search: the search intent reaches the search screen, which finds the issue's articles. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @Test
    fun articlesAreFoundAndOpened() {
        // The issue is saved inside runBlocking, so it is stored before the activity searches.
        runBlocking {
            TestApp.component.bookmarkDataSource.saveIssue(Issue().apply {
                id = "W-1"
                subIssueList = listOf(SubIssue().apply {
                    id = "main"
                    pageList = listOf(Page().apply {
                        id = "p1"; owningIssueId = "W-1"; subIssueId = "main"
                        // Only Neue Oper contains oper, so a search for oper has one hit, n1; the
                        // lowercase term finding Oper shows that case is ignored.
                        newsItemList = listOf(NewsItem().apply { id = "n1"; title = "Neue Oper" }, NewsItem().apply { id = "n2"; title = "Wetter" })
                    })
                })
            })
        }
        // setPackage limits resolution to this app, and issueId names the saved issue.
        val intent = Intent(Intent.ACTION_SEARCH).setPackage(TestApp.app.packageName).putExtra("issueId", "W-1")
        // resolveActivity gives null when nothing handles the intent, and !! turns that into a
        // test failure.
        assertEquals(SearchActivity::class.java.name, TestApp.app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)

        val activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        activity.search("oper")
        TestApp.waitFor { activity.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount == 1 }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // A view holder exists only after layout, so the test waits for it before clicking.
        TestApp.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleReaderActivity::class.java.name, opened.component!!.className)
        assertEquals("n1", opened.getStringExtra("newsItemId"))

        activity.search("fussball")
        // fussball matches neither title.
        TestApp.waitFor { activity.findViewById<View>(R.id.no_result).visibility == View.VISIBLE }
    }
}
