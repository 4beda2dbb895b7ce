/*
 * The client owns its widget's web view state: configure attaches the view, load starts the page
 * unless consent is pending, and the page callbacks flip loading and failed. It reaches the widget
 * only through a weak reference, so its callbacks do nothing once the widget is gone. Every link
 * is kept from the WebView and routed through ContentRepository.
 */
package webclient

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.content.ContentRepository
import app.navdrawer.UiHost
import at.apa.pdfwlclient.data.model.DashboardWidget
import java.lang.ref.WeakReference
import logging.AppLog

/**
 * Loads a web-view widget's page (its url, resolved against the API base URL) once consent allows
 * it, reports loaded and failed pages to the widget, and opens the page's links through
 * ContentRepository: paid-content actions go to the widget's openPaidContent, other MPS actions to the
 * widget's host, other links open outside or inside the app.
 */
class DashboardWebViewClient(
    private val urlHelper: ContentRepository,
    private val widget: DashboardWidget,
    private val callback: WeakReference<WidgetCallback>,
) : WebViewClient() {
    private var webView: WebView? = null
    private var consentNeeded = false
    /**
     * True from the start, so a widget counts as loading until its first page finishes.
     */
    private var loading = true
    /**
     * Set by a main-frame error and cleared by the next load.
     */
    private var failed = false

    /** Attaches the widget's web view; its page loads now when consent is already granted. */
    fun configure(webView: WebView, consentAlreadyGranted: Boolean) {
        this.webView = webView
        // Without consent granted here, the page waits for a later call to load.
        if (consentAlreadyGranted) load()
    }

    fun setConsentNeeded(consentNeeded: Boolean) {
        this.consentNeeded = consentNeeded
    }

    /** Whether the page has not been loaded yet (still loading, or its load failed). */
    fun isLoading(): Boolean = loading

    /** Loads the widget's page, unless consent is still needed or no web view is attached. */
    fun load() {
        val view = webView ?: return
        if (consentNeeded) return
        loading = true
        failed = false
        view.loadUrl(urlHelper.resolveUrl(widget.url))
    }

    override fun onPageFinished(view: WebView, url: String?) {
        // WebView still calls onPageFinished after a failed load; returning here keeps the error
        // state and the loading indicator.
        if (failed) return
        loading = false
        view.visibility = View.VISIBLE
        callback.get()?.hideLoading()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Errors of subresources, such as images, leave the page shown.
        if (!request.isForMainFrame) return
        AppLog.w("DashboardWebViewClient (${widget.name}) -> error ${error.errorCode}: ${error.description}")
        failed = true
        // showLoading is the widget's failure signal, as WidgetCallback describes.
        callback.get()?.showLoading()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        if (request.url.scheme == "mps" && request.url.host == "paidcontent") {
            callback.get()?.apply { setUrlActionToBeOpened(url); openPaidContent() }
            return true
        }
        // Wrapped in a new weak reference, so handleMpsAction does not hold the widget strongly
        // either.
        val host = callback.get()?.let { WeakReference<UiHost>(it) }
        if (urlHelper.handleMpsAction(view.context, host, url, widget.isWeekliWidget)) {
            // An MPS action that was handled may still resolve to a URL to open.
            urlHelper.resolveAction(url)?.let { urlHelper.openUrl(it, fromWidget = widget.name) }
        } else {
            urlHelper.openUrl(url, fromWidget = widget.name)
            urlHelper.openAction(view.context, url, false, widget.isWeekliWidget, widget.authHeaderType)
        }
        // Always true: the WebView never navigates by itself, so the widget keeps its page.
        return true
    }
}
