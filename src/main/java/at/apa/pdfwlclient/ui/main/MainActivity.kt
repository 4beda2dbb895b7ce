/*
 * Runs the launcher screen. onCreate binds the shelf list, builds the issue-open presenter with
 * this activity as its callbacks, attaches the drawer's MainPresenter and starts coroutines on the
 * lifecycle scope: one follows the EventBus, one loads the shelf, one runs startup jobs. A tap on
 * a shelf row goes to IssueOpenPresenter.openIssue, which calls back here to show its dialogs and
 * finally to open the PDF reader, the article reader, DorlaNor or a web page. Each of these first
 * records the issue as currently opened. The presenter stays attached from onCreate to onDestroy.
 */
package at.apa.pdfwlclient.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.issueopen.CallingSource
import app.issueopen.IssueOpenCallbacks
import app.issueopen.IssueOpenPresenter
import app.issueopen.IssueOpenResult
import app.navdrawer.MainPresenter
import app.navdrawer.MainView
import app.viewbinding.MainAppBarBinding
import app.viewbinding.MultishelfFragmentBinding
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.remote.ApiResult
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.ui.dorlanor.DorlaNorActivity
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.login.LoginActivity
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.navigation.NavigationView
import dashboard.EventBus
import dashboard.IssueEvent
import kotlinx.coroutines.launch
import util.FileSizeFormatter

/**
 * The launcher screen: the shelf of issues from the server, a tap opens the issue (this screen
 * answers the opening's dialogs and opens the reader); the drawer holds the user's info and the
 * side jobs of [MainPresenter].
 */
class MainActivity : BaseActivity(), IssueOpenCallbacks, MainView {

    /**
     * Resolved on first use, which happens in onCreate once the activity has a context; later
     * reads return that same component.
     */
    private val app by lazy { APAWlApp.get(this).appComponent() }
    private lateinit var shelf: MultishelfFragmentBinding
    private lateinit var presenter: MainPresenter
    private lateinit var issueOpenPresenter: IssueOpenPresenter
    /**
     * Exists from construction, before onCreate puts it on the list; as an inner class it reaches
     * this activity's app and lifecycleScope.
     */
    private val adapter = ShelfAdapter()
    /**
     * Read from the client settings on every access, so the drawer and Other results follow the
     * current settings rather than a value taken at start.
     */
    private val loginAvailable get() = app.clientSettingsHelper.getClientSettings().loginAvailable

    override val context: Context? get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val appBar = MainAppBarBinding.bind(findViewById(R.id.main_app_bar))
        setSupportActionBar(appBar.toolbar)
        shelf = MultishelfFragmentBinding.bind(findViewById(R.id.shelf))
        shelf.recyclerView.layoutManager = LinearLayoutManager(this)
        shelf.recyclerView.adapter = adapter
        // A pull reloads the whole shelf; loadShelf turns the refresh indicator off when the
        // request returns.
        shelf.swipeToRefresh.setOnRefreshListener { loadShelf() }

        // Shelf taps go through this presenter, which gets the shared issueOpener and this
        // activity as the receiver of its callbacks.
        issueOpenPresenter = APAWlApp.appContainer(this).presenter(this, app.issueOpener)
        // Attached before setUpDrawer and the startup coroutine, because both of them call the
        // presenter.
        presenter = app.mainPresenter().also { it.attachView(this) }
        setUpDrawer(appBar)

        lifecycleScope.launch {
            // Collection lasts as long as the lifecycle scope. Readable, fully downloaded and
            // delete-enqueued events may each change which issues are stored, so all rows are
            // requeried rather than one.
            EventBus.events.collect { event ->
                when (event) {
                    is IssueEvent.SpinnerEvent -> shelf.progressBar.visibility = if (event.show) View.VISIBLE else View.GONE
                    is IssueEvent.IsReadable, is IssueEvent.FullyDownloaded, is IssueEvent.DeleteEnqueued -> adapter.refreshStates()
                }
            }
        }
        loadShelf()
        // The login screen opens only on a first start whose client settings ask for it;
        // onFirstAppStart runs on every first start either way.
        if (app.preferencesHelper.isFirstAppStart()) {
            app.preferencesHelper.onFirstAppStart()
            if (app.clientSettingsHelper.getClientSettings().loginOnFirstAppStart) startActivity(LoginActivity.newIntent(this))
        }
        // One coroutine, so the steps run in order: the opener's startup and the update info fetch
        // come before the presenter checks the update dialog, the deletion guidance and the rating
        // dialog.
        lifecycleScope.launch {
            app.issueOpener.startup()
            app.dataManager.fetchClientUpdateInfo()
            presenter.showUpdateInfoIfAvailable()
            presenter.checkAutomaticDeletionGuidance()
            presenter.checkForRatingDialog()
        }
    }

    override fun onDestroy() {
        // Undoes attachView from onCreate before the activity's own teardown runs.
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Loads the shelf with a default ShelfIssuesRequest. A Success hides the no-connection view
     * and replaces the list, which then refreshes its stored states; any other result shows that
     * view and keeps the old rows. The spinner and the refresh indicator are cleared whatever
     * comes back.
     */
    private fun loadShelf() {
        lifecycleScope.launch {
            shelf.progressBar.visibility = View.VISIBLE
            val result = app.dataManager.getShelfIssues(ShelfIssuesRequest())
            shelf.progressBar.visibility = View.GONE
            shelf.swipeToRefresh.isRefreshing = false
            shelf.noConnection.root.visibility = if (result is ApiResult.Success) View.GONE else View.VISIBLE
            if (result is ApiResult.Success) adapter.submit(result.data)
        }
    }

    /**
     * The toggle links the toolbar's button to the drawer, and a listener refills the menu each
     * time the drawer opens. Each item runs its action and then closes the drawer.
     */
    private fun setUpDrawer(appBar: MainAppBarBinding) {
        val drawer = findViewById<DrawerLayout>(R.id.drawer)
        val navigation = findViewById<NavigationView>(R.id.navigation)
        val toggle = ActionBarDrawerToggle(this, drawer, appBar.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) = updateDrawer(navigation)
        })
        navigation.setNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.drawer_website_primary -> openWebsite(app.assetsHelper.getPrimaryWebsiteUrl(), item.title)
                R.id.drawer_website -> openWebsite(app.assetsHelper.getWebsiteUrl(), item.title)
                // Device info and feedback run in a coroutine, so the drawer closes without
                // waiting for them.
                R.id.drawer_device_info -> lifecycleScope.launch { presenter.showDeviceInfo() }
                R.id.drawer_feedback -> lifecycleScope.launch { presenter.sendFeedback() }
                R.id.drawer_login -> startActivity(LoginActivity.newIntent(this))
                // Refills the menu once logout returns, so it no longer offers logout.
                R.id.drawer_logout -> lifecycleScope.launch {
                    presenter.logout()
                    updateDrawer(navigation)
                }
            }
            drawer.closeDrawers()
            // Returning true marks every selection as handled, including ids that no branch
            // matches.
            true
        }
    }

    /** Fills the drawer as it opens: the user's info, the website titles, logout when signed in, else login where available. */
    fun updateDrawer(navigation: NavigationView) {
        navigation.menu.findItem(R.id.drawer_website_primary).title = presenter.getPrimaryWebsiteTitle()
        navigation.menu.findItem(R.id.drawer_website).title = presenter.getWebsiteTitle()
        navigation.menu.findItem(R.id.drawer_logout).isVisible = presenter.isLoggedIn()
        // When signed in, only logout shows. When signed out, login shows where loginAvailable is
        // true, and otherwise neither item shows.
        navigation.menu.findItem(R.id.drawer_login).isVisible = !presenter.isLoggedIn() && loginAvailable
        // The header's user info is filled in a coroutine, so it can appear after the menu titles.
        lifecycleScope.launch {
            navigation.getHeaderView(0).findViewById<TextView>(R.id.drawer_user_info).text = presenter.buildUserInfoText(true)
        }
    }

    private fun openWebsite(url: String, title: CharSequence?) {
        // The menu item's title becomes the page title; a null title is passed on as null.
        startActivity(InAppWebViewActivity.newIntent(context = this, isSimpleBrowser = true, url = url, title = title?.toString()))
    }

    private fun dialog(message: String) = AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show()

    // MainView

    override fun showRatingDialog() {
        // Rate opens a market: URI built from this app's package name; Later only dismisses the
        // dialog.
        AlertDialog.Builder(this)
            .setTitle(R.string.rating_dialog_title)
            .setMessage(R.string.rating_dialog_message)
            .setPositiveButton(R.string.rating_dialog_rate) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            }
            .setNegativeButton(R.string.rating_dialog_later, null)
            .show()
    }

    override fun showUpdateInfo(clientUpdateInfo: ClientUpdateInfo) {
        AlertDialog.Builder(this).setTitle(R.string.update_info_title).setMessage(clientUpdateInfo.infoText)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    // IssueOpenCallbacks

    override fun showPreviousIssueDialog(onUpdate: () -> Unit, onOpenOutdated: () -> Unit) {
        // Update and open outdated each run one of the opener's continuations; closing the dialog
        // with back runs neither.
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_previous_issue_title)
            .setMessage(R.string.dialog_previous_issue_message)
            .setPositiveButton(R.string.dialog_previous_issue_update) { _, _ -> onUpdate() }
            .setNegativeButton(R.string.dialog_previous_issue_open) { _, _ -> onOpenOutdated() }
            .show()
    }

    override fun showDeleteBookmarksDialog(count: Int, tempNewsItemIdUnchanged: Boolean, onConfirm: () -> Unit) {
        // Not cancelable, so OK, and with it onConfirm, is the only way to close it; count fills
        // the message.
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.dialog_delete_bookmarks_message, count))
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .setCancelable(false)
            .show()
    }

    override fun showReaderChoiceDialog(onTiles: (rememberChoice: Boolean) -> Unit, onPdf: (rememberChoice: Boolean) -> Unit) {
        // The checkbox is read when a button is pressed and passed to the chosen callback as
        // rememberChoice.
        val remember = CheckBox(this).apply { setText(R.string.dialog_reader_choice_remember) }
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_reader_choice_title)
            .setView(remember)
            .setPositiveButton(R.string.dialog_reader_choice_tiles) { _, _ -> onTiles(remember.isChecked) }
            .setNegativeButton(R.string.dialog_reader_choice_pdf) { _, _ -> onPdf(remember.isChecked) }
            .show()
    }

    override fun showDownloadSizeWarning(details: IssueDetailsResponseWrapper, onConfirm: () -> Unit, onCancel: () -> Unit) {
        // zipBytes goes through FileSizeFormatter into the message. Cancel runs onCancel, while
        // closing with back runs neither callback.
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.dialog_download_size_message, FileSizeFormatter.format(details.issue.zipBytes)))
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
            .show()
    }

    override fun showDeviceLimitDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
        AlertDialog.Builder(this)
            .setMessage(R.string.dialog_device_limit_message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
            .show()
    }

    override fun onNotEnoughDownloadSpace() {
        dialog(getString(R.string.dialog_not_enough_space))
    }

    override fun onIssueOpenResult(result: IssueOpenResult) {
        // Each failure becomes a dialog: fixed texts for not found and connection errors, and the
        // server's message for ErrorMessageResult. Other gives a plain dialog when login is
        // unavailable, else one whose button opens the login screen. Initial and Ready show
        // nothing.
        when (result) {
            IssueOpenResult.NotFoundResult -> dialog(getString(R.string.issue_open_not_found))
            IssueOpenResult.ConnectionErrorResult -> dialog(getString(R.string.issue_open_connection_error))
            is IssueOpenResult.ErrorMessageResult -> dialog(result.message)
            is IssueOpenResult.Other -> if (!loginAvailable) dialog(result.message) else AlertDialog.Builder(this).setMessage(result.message)
                .setPositiveButton(R.string.login_button_text) { _, _ -> startActivity(LoginActivity.newIntent(this)) }
                .setNegativeButton(android.R.string.cancel, null).show()
            IssueOpenResult.Initial, IssueOpenResult.Ready -> Unit
        }
    }

    override fun hideSpinner() {
        // Clears the shelf spinner, which SpinnerEvents from the EventBus also switch.
        shelf.progressBar.visibility = View.GONE
    }

    override fun openPdfReader(issueId: String, pageId: String?, page: Int?) {
        // Every reader opener records the issue as currently opened before starting its screen.
        app.preferencesHelper.setCurrentlyOpenedIssueId(issueId)
        startActivity(PDFReaderActivity.newIntent(this, issueId, pageId, page))
    }

    override fun openArticleReader(issueId: String, newsItemId: String?, isOnlySimpleContent: Boolean, showFullContent: Boolean, callingSource: CallingSource?) {
        app.preferencesHelper.setCurrentlyOpenedIssueId(issueId)
        startActivity(ArticleReaderActivity.newIntent(this, issueId, newsItemId, isOnlySimpleContent, callingSource))
    }

    override fun openDorlaNor(issueId: String) {
        app.preferencesHelper.setCurrentlyOpenedIssueId(issueId)
        startActivity(DorlaNorActivity.newIntent(this, issueId))
    }

    /** The accessible text version of a news item, as the server serves it. */
    override fun openUrl(issueId: String, newsItemId: String) {
        // The base url is joined as is, so it must end with a slash: a base ending in / with issue
        // 12 and news item 7 gives base + issues/12/articles/7.html.
        val url = "${app.settings().baseUrl}issues/$issueId/articles/$newsItemId.html"
        startActivity(InAppWebViewActivity.newIntent(context = this, isSimpleBrowser = true, url = url, title = null))
    }

    override fun onMissingUrl(issueId: String) {
        dialog(getString(R.string.issue_open_missing_url))
    }

    /** The shelf's issues; a tap opens one, the second line tells whether it is stored. */
    private inner class ShelfAdapter : RecyclerView.Adapter<ShelfAdapter.Holder>() {
        /**
         * Replaced whole by submit; positions index it directly.
         */
        private var issues: List<Issue> = emptyList()
        /**
         * Ids of the current issues that are stored on the device, rebuilt whole by refreshStates.
         */
        private val downloaded = mutableSetOf<String>()

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.shelf_issue_name)
            val state: TextView = view.findViewById(R.id.shelf_issue_state)
        }

        fun submit(list: List<Issue>) {
            issues = list
            refreshStates()
        }

        fun refreshStates() {
            // Queries each issue in a coroutine, then swaps the set and redraws every row. For
            // example, three issues of which only the second is stored leave that id alone in the
            // set, so only its row shows downloaded.
            lifecycleScope.launch {
                val stored = issues.filter { app.dataManager.bookmarkDataSource.isIssueDownloaded(it.id) }.map { it.id }
                downloaded.clear()
                downloaded.addAll(stored)
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_shelf_issue, parent, false))

        override fun getItemCount() = issues.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val issue = issues[position]
            holder.name.text = issue.name
            holder.state.setText(if (issue.id in downloaded) R.string.shelf_issue_downloaded else R.string.shelf_issue_not_downloaded)
            // The listener captures this row's issue at bind time; the presenter does the opening
            // and calls back through this activity.
            holder.itemView.setOnClickListener { issueOpenPresenter.openIssue(issue.id, this@MainActivity) }
        }
    }
}
