/*
 * Opens an issue's articles in an ArticleReader, loading the issue and its news items from the
 * bookmark data source. load runs once at start and again whenever any page or section completes,
 * each time rendering the whole list anew.
 */
package at.apa.pdfwlclient.ui.articlereader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.issueopen.CallingSource
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.ui.BaseActivity
import dashboard.EventBus
import dashboard.IssueEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/** The article reader of an issue, opened at a news item. */
class ArticleReaderActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = APAWlApp.appContainer(this)
        val app = container.component()
        val reader = container.articleReader(this, app.viewUtil, app.assetsHelper)
        setContentView(reader)
        val issueId = intent.getStringExtra(EXTRA_ISSUE_ID).orEmpty()
        val newsItemId = intent.getStringExtra(EXTRA_NEWS_ITEM_ID)
        suspend fun load() {
            // When the issue is not in storage, the screen closes.
            val issue = app.dataManager.bookmarkDataSource.getIssue(issueId) ?: return finish()
            title = issue.name
            // The news item asked for comes first; items appear once, under their page.
            val newsItems = app.dataManager.bookmarkDataSource.getNewsItemsForIssue(issueId).distinctBy { it.id }
                .sortedByDescending { it.id == newsItemId }
            // true sorts after false, so the descending sort lifts the asked item to the top, and
            // the stable sort keeps the rest in stored order. The simple-content extra decides
            // whether images are shown.
            reader.show(newsItems, app.fileUtil.getIssueDir(issueId), intent.getBooleanExtra(EXTRA_SIMPLE, false))
        }
        // An issue still downloading brings its news items with its pages and sections.
        lifecycleScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // UNDISPATCHED starts this collection at once, inside onCreate and before the first
            // load is queued, so no completion event is missed in between. The collection ends
            // with the lifecycle scope.
            EventBus.events.collect { if (it is IssueEvent.PageComplete || it is IssueEvent.SectionComplete) load() }
        }
        // This first load shows whatever is already stored.
        lifecycleScope.launch { load() }
    }

    companion object {
        private const val EXTRA_ISSUE_ID = "issueId"
        private const val EXTRA_NEWS_ITEM_ID = "newsItemId"
        private const val EXTRA_SIMPLE = "isOnlySimpleContent"

        /**
         * The calling source is stored as its enum name, or null when there is none.
         */
        fun newIntent(context: Context, issueId: String, newsItemId: String?, isOnlySimpleContent: Boolean, callingSource: CallingSource?): Intent =
            Intent(context, ArticleReaderActivity::class.java)
                .putExtra(EXTRA_ISSUE_ID, issueId).putExtra(EXTRA_NEWS_ITEM_ID, newsItemId)
                .putExtra(EXTRA_SIMPLE, isOnlySimpleContent).putExtra("callingSource", callingSource?.name)
    }
}
