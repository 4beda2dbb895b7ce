/*
 * Hosts the Compose tiles screen for one issue and turns its taps into navigation. The ViewModel
 * is built from the app component's dependencies and kept across recreation. Connectivity is
 * tracked from onStart to onStop in a state the screen reads for its offline banner. Tile events
 * come back through onTileEvent, which starts the article reader or the PDF reader, or hands an ad
 * link to the ad helper.
 */
package at.apa.pdfwlclient.ui.dorlanor

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.pdfreader.AdHelper
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.search.SearchActivity
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity

/** The article-tiles screen of an issue. */
class DorlaNorActivity : BaseActivity() {

    /**
     * Read from the launching intent each time it is used; orEmpty turns a missing extra into an
     * empty string rather than null.
     */
    private val issueId: String get() = intent.getStringExtra("issueId").orEmpty()

    /**
     * The initializer runs only when no ViewModel exists yet for this activity, so a rotated
     * activity gets the same instance with its loaded state.
     */
    private val viewModel: DorlaNorViewModel by viewModels {
        viewModelFactory {
            initializer {
                val graph = APAWlApp.get(this@DorlaNorActivity).appComponent()
                DorlaNorViewModel(
                    applicationContext, graph.fileUtil, graph.dataManager, graph.preferencesHelper, graph.clientSettingsHelper,
                    graph.issueDownloadManager, graph.dateUtils, graph.contentRepository,
                )
            }
        }
    }

    /**
     * This is Compose state, so each change recomposes the screen with or without the offline
     * banner.
     */
    private val isOnline = mutableStateOf(true)

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) { isOnline.value = true }
        override fun onLost(network: Network) { isOnline.value = false }
    }

    private val connectivityManager get() = getSystemService(ConnectivityManager::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A smallest width below 600dp counts as a phone: 411dp does and 800dp does not. The value
        // is read once, when the activity is created.
        val isPhone = resources.configuration.smallestScreenWidthDp < 600
        setContent {
            MaterialTheme {
                DorlaNorScreen(
                    vm = viewModel,
                    issueId = issueId,
                    newsItemId = intent.getStringExtra("newsItemId").orEmpty(),
                    isPhone = isPhone,
                    isOnline = isOnline.value,
                    onBack = ::finish,
                    onSearch = { startActivity(Intent(this, SearchActivity::class.java).putExtra("issueId", issueId)) },
                    onOpenPdf = { pageId -> startActivity(PDFReaderActivity.newIntent(this, issueId, pageId, null)) },
                    onEvent = ::onTileEvent,
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Seeded from the app's network helper before registering, because the callback may report
        // nothing while there is no network.
        isOnline.value = APAWlApp.get(this).appComponent().networkHelper.isOnline
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onStop() {
        // Unregistered before the activity stops, so each registration made in onStart is matched
        // and no callback outlives the visible screen.
        connectivityManager.unregisterNetworkCallback(networkCallback)
        super.onStop()
    }

    /** Ad links open in the browser, articles in the article reader, supplement cards in the PDF reader. */
    private fun onTileEvent(event: WidgetType) {
        // OpenUrl is itself a WidgetType and is matched first. An article opens in its owning
        // issue when it has one, otherwise in this issue. Every other event falls through with no
        // action.
        when (event) {
            is DorlaNorEvent.OpenUrl -> APAWlApp.get(this).appComponent().let { AdHelper(it.dataManager, it.contentRepository).openAdClick(this, event.url) {} }
            is WidgetType.IssueCardClick -> startActivity(PDFReaderActivity.newIntent(this, issueId, event.card.pageId, null))
            is WidgetType.ArticleClick ->
                startActivity(ArticleReaderActivity.newIntent(this, event.tile.owningIssueId ?: issueId, event.tile.newsItemId, false, null))
            else -> Unit
        }
    }

    companion object {
        /**
         * newsItemId may be null; the activity then reads it back as an empty string.
         */
        fun newIntent(context: Context, issueId: String, newsItemId: String? = null): Intent =
            Intent(context, DorlaNorActivity::class.java).putExtra("issueId", issueId).putExtra("newsItemId", newsItemId)
    }
}
