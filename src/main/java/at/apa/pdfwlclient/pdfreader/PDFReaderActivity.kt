/*
 * Shows an issue as a vertical scroll of page pictures with ad pages between them, and handles the
 * reader's menu. onCreate loads the issue from the bookmark data source in the lifecycle scope and
 * flattens the pages of all sub issues in order. It then calls showPages, which rebuilds the whole
 * list every time it runs. Ads are left out in pure e-paper mode, and toggling that mode from the
 * menu runs showPages again.
 */
package at.apa.pdfwlclient.pdfreader

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.api.PDFAdPage
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.dorlanor.DorlaNorActivity
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.whitelabel.R
import com.radaee.reader.PDFPageView
import java.io.File
import kotlinx.coroutines.launch
import logging.AppLog
import menu.ReaderMenuItem
import stats.StatsManager

/** The PDF reader of an issue: its pages with its ad pages between them, and the reader's menu. */
class PDFReaderActivity : BaseActivity(), AdMenuPopup.MenuListener {

    /**
     * Empty when the intent carries no issueId.
     */
    val issueId: String get() = intent.getStringExtra("issueId").orEmpty()

    private val component by lazy { APAWlApp.get(this).appComponent() }
    private val adHelper by lazy { AdHelper(component.dataManager, component.contentRepository) }
    private val menuPopup by lazy { APAWlApp.appContainer(this).adMenuPopup(this, component.viewUtil, component.assetsHelper) }
    private lateinit var scrollView: ScrollView
    private lateinit var pagesView: LinearLayout
    private var issue: Issue? = null
    private var pages: List<Page> = emptyList()
    /**
     * Read once in onCreate and passed to the menu popup each time it opens.
     */
    private var hasNewsItems = false

    fun adHelper(): AdHelper = adHelper

    fun statsTracker(): StatsManager = component.statsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdfreader)
        setSupportActionBar(findViewById(R.id.pdfreader_toolbar))
        scrollView = findViewById(R.id.pdfreader_scroll)
        pagesView = findViewById(R.id.pdfreader_pages)
        findViewById<View>(R.id.pdfreader_menu_button).setOnClickListener(::showMenu)
        // Nothing is shown until this coroutine finishes. A missing issue leaves pages empty and
        // the title null.
        lifecycleScope.launch {
            issue = component.bookmarkDataSource.getIssue(issueId)
            pages = issue?.subIssueList.orEmpty().flatMap { it.pageList }
            hasNewsItems = component.bookmarkDataSource.hasNewsItems(issueId)
            updateToolbarTitle(issue?.name)
            showPages()
        }
    }

    /** Pure e-paper mode is on when the branding offers it and the user chose it. */
    private fun isPureEpaper() = component.assetsHelper.isPureEpaperEnabled() && component.preferencesHelper.isPureEpaperMode()

    /**
     * Lays out the pages (pictures in the Radaee stand-in) and each ad page after page number
     * afterPage (0 = before the first), loads the ads and scrolls to the page asked for.
     */
    private suspend fun showPages() {
        // In pure e-paper mode no ad pages are requested at all.
        val adPages = if (isPureEpaper()) emptyList() else adHelper.loadAdPages(issueId)
        val issueDir = component.fileUtil.getIssueDir(issueId)
        // Each picture is read from the issue directory, at the page's directory and thumbnail
        // name.
        val pageViews = pages.map { page -> PDFPageView(this).apply { showPage(File(issueDir, "${page.directory}/${page.thumbnail}")) } }
        // Ad frames use the first page's height-to-width ratio, e.g. 1414 / 1000 = 1.414. With no
        // pages or no picture they fall back to 1.41.
        val aspect = pageViews.firstOrNull()?.drawable?.let { it.intrinsicHeight.toFloat() / it.intrinsicWidth } ?: 1.41f
        // Ads are grouped by slot, with afterPage clamped to 0..page count. With 12 pages,
        // afterPage -2 goes before the first page and 20 after the last. withIndex keeps each ad's
        // position in the server's list for its loader.
        val adsAfter = adPages.withIndex().groupBy { it.value.afterPage.coerceIn(0, pages.size) }
        // Clearing first keeps a rerun from duplicating pages and ads.
        pagesView.removeAllViews()
        // Slot 0 goes before the first page, and slot index + 1 goes after each page.
        val loaders = adsAfter[0].orEmpty().map { addAdPage(it, aspect) }.toMutableList()
        pageViews.forEachIndexed { index, view ->
            pagesView.addView(view)
            loaders += adsAfter[index + 1].orEmpty().map { addAdPage(it, aspect) }
        }
        // Ads start loading only once every view is in the list, in display order.
        loaders.forEach { it.load() }
        // A page matches by the pageId extra or the page extra. A missing pageId or page -1
        // matches nothing, which gives -1.
        val asked = pages.indexOfFirst { it.id == intent.getStringExtra("pageId") || it.number == intent.getIntExtra("page", -1) }
        // Index 0 is already at the top and -1 means not found, so only later pages scroll. post
        // waits for layout, so top is known.
        if (asked > 0) scrollView.post { scrollView.scrollTo(0, pageViews[asked].top) }
    }

    /** An ad page as big as the pages; a tap on it is handed to the ad as a click. */
    @SuppressLint("ClickableViewAccessibility")
    private fun addAdPage(adPage: IndexedValue<PDFAdPage>, aspect: Float): AdUrlLoader {
        val adView = PDFAdWebView(this).apply { webViewClient = AdClickClient(this@PDFReaderActivity, adPage.value) }
        val frame = AdPageFrame(this, aspect).apply { addView(adView) }
        // onDown must return true. Otherwise the detector's result for the down event is false,
        // the frame gets no further events of that gesture, and no tap is recognized.
        val taps = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent) = true

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // The coordinates are relative to the frame, which the web view fills by
                // FrameLayout's default match-parent layout, so they fit the ad.
                adView.triggerClick(e.x, e.y)
                return true
            }
        })
        frame.setOnTouchListener { _, event -> taps.onTouchEvent(event) }
        pagesView.addView(frame)
        // The loader is returned unloaded; showPages calls load once all views are placed.
        return AdUrlLoader(this, adPage.value, adPage.index, adView)
    }

    private fun showMenu(anchor: View) {
        // The DorlaNor entry is enabled only when the client settings allow it and this issue has
        // it.
        val dorlaNorEnabled = component.clientSettingsHelper.getClientSettings().dorlaNorAvailable && issue?.hasDorlaNor == true
        // The installed app's debuggable flag, passed to the popup together with the other
        // switches.
        val debugEnabled = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        menuPopup.show(this, anchor, hasNewsItems, component.preferencesHelper.isPureEpaperMode(), dorlaNorEnabled, debugEnabled)
    }

    override fun onSelect(button: ReaderMenuItem) {
        AppLog.d("PDF ($issueId) -> menu -> $button")
        val issueDir = component.fileUtil.getIssueDir(issueId)
        when (button) {
            ReaderMenuItem.PUREEPAPER -> {
                // Flips the stored mode; showPages then rebuilds the pages with or without ads.
                component.preferencesHelper.setPureEpaperMode(!component.preferencesHelper.isPureEpaperMode())
                lifecycleScope.launch { showPages() }
            }
            ReaderMenuItem.DORLANOR -> startActivity(DorlaNorActivity.newIntent(this, issueId))
            // Restricted to this app's package, so only its own search screen receives the issue
            // id.
            ReaderMenuItem.SEARCH -> open(Intent(Intent.ACTION_SEARCH).setPackage(packageName).putExtra("issueId", issueId))
            // Shows only the first page's XML; nothing happens when the issue has no pages.
            ReaderMenuItem.DEBUG_XML_SHOWPAGE -> pages.firstOrNull()?.let { showXml(File(issueDir, "${it.directory}/${it.pageXml}")) }
            ReaderMenuItem.DEBUG_XML_SHOWALL -> showXml(File(issueDir, "issue.xml"))
            ReaderMenuItem.DEBUG_TEST_TOOLTIP -> Toast.makeText(this, issue?.name, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens the local file by its file: URI in the in-app browser, titled with the file name.
     */
    private fun showXml(file: File) = open(InAppWebViewActivity.newIntent(this, true, Uri.fromFile(file).toString(), file.name))

    /**
     * A missing screen is logged instead of crashing the reader.
     */
    private fun open(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLog.w("PDF ($issueId) -> no screen opens $intent")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs only when the reader really closes, not when it is recreated, e.g. on rotation.
        if (isFinishing) CloseReaderCoroutine().run()
    }

    /** A frame whose height is its width times [aspect] (height / width of the pages). */
    private class AdPageFrame(context: Context, private val aspect: Float) : FrameLayout(context) {
        init {
            setBackgroundColor(Color.LTGRAY)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // The height is set exactly from the width: 1080 px wide with aspect 1.41 gives 1522
            // px.
            val height = (MeasureSpec.getSize(widthMeasureSpec) * aspect).toInt()
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        }
    }

    companion object {
        /**
         * A null page becomes -1, which showPages treats as no page number.
         */
        fun newIntent(context: Context, issueId: String, pageId: String?, page: Int?): Intent =
            Intent(context, PDFReaderActivity::class.java).putExtra("issueId", issueId).putExtra("pageId", pageId).putExtra("page", page ?: -1)
    }
}
