/*
 * Shows a dashboard widget as a web view, with page loading handled by a DashboardWebViewClient
 * that is created on each bind. bindWidget sets up the client and the web settings, works out
 * whether consent is already granted, and then defers showMeasurement to a later pass of the main
 * thread. reload, onReloadWidget, hideLoading and showLoading all use the client and web view set
 * up there, so bindWidget must run first. Weekli widgets also get a JavaScript bridge that opens
 * WeekliActivity, and a no-consent overlay whose button starts the privacy flow. openPaidContent
 * uses the action stored by setUrlActionToBeOpened.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import at.apa.external.statistic.shared.StatsEvent
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.ui.inappwebview.WeekliActivity
import at.apa.pdfwlclient.ui.privacy.PrivacyActivity
import at.apa.pdfwlclient.views.fullscreenvideowebview.FullScreenVideoWebView
import at.apa.pdfwlclient.whitelabel.R
import app.viewbinding.WebViewWidgetBinding
import app.content.ContentRepository
import app.content.ViewUtil
import logging.AppLog
import app.navdrawer.UiHost
import helper.PreferencesHelper
import privacy.PrivacyManager
import stats.StatsEntry
import stats.StatsManager
import webclient.DashboardWebViewClient
import webclient.WidgetCallback
import java.lang.ref.WeakReference

class WidgetViewWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetView(context, attrs, defStyleAttr), WidgetCallback, UiHost {

    lateinit var urlHelper: ContentRepository

    lateinit var statsManager: StatsManager

    lateinit var viewUtil: ViewUtil

    lateinit var preferencesHelper: PreferencesHelper

    lateinit var privacyManager: PrivacyManager

    /**
     * Stays null until setUrlActionToBeOpened is called; in that case openPaidContent only logs a
     * warning.
     */
    private var urlActionToBeOpened: String? = null
    /**
     * Set from the measure specs in onMeasure and shown by the measurement overlay; both are 0
     * until the first measure pass.
     */
    private var measuredWidth: Int = 0
    private var measuredHeight: Int = 0

    private lateinit var binding: WebViewWidgetBinding
    private lateinit var webView: FullScreenVideoWebView
    private lateinit var dashboardWebViewClient: DashboardWebViewClient

    override fun setUrlActionToBeOpened(action: String?) {
        this.urlActionToBeOpened = action
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = WebViewWidgetBinding.bind(this)
    }

    override fun refreshLoading() {
        showLoading()
    }

    /**
     * In the layout editor this stops after the base bind, so webView and the client stay unset.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun bindWidget(widget: DashboardWidget) {
        super.bindWidget(widget)

        if (isInEditMode) return

        // Configures the client with the consent result and reports initialization. The size
        // overlay is shown when either tracking is allowed or measurement is enabled in
        // preferences, for example as "1080x600".
        fun showMeasurement(consentAlreadyGranted: Boolean) {
            dashboardWebViewClient.configure(webView, consentAlreadyGranted)

            onWidgetInitialized()
            AppLog.d("WidgetViewWebView (${widget.name}) -> onMeasure POST: w=$measuredWidth, h=$measuredHeight")

            if (!APAWlApp.isTrackingAllowed && !preferencesHelper.isMeasurementEnabled) return

            findViewById<FrameLayout>(R.id.measurement).visibility = VISIBLE
            findViewById<TextView>(R.id.tv_measurement).apply {
                text = buildString {
                    append(measuredWidth)
                    append("x")
                    append(measuredHeight)
                }
            }
        }

        // Must be assigned before updateConsentState below, which calls setConsentNeeded on it.
        // The widget is passed through a WeakReference, so the client's reference does not keep
        // the widget reachable.
        dashboardWebViewClient = DashboardWebViewClient(urlHelper, widget, WeakReference(this))

        webView = findViewById(R.id.webview)
        webView.webViewClient = dashboardWebViewClient
        webView.settings.apply {
            javaScriptEnabled = true
            setSupportZoom(false)
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            safeBrowsingEnabled = false

        }

        val consentAlreadyGranted = updateConsentState()

        if (widget.isWeekliWidget) {
            webView.settings.apply {
                javaScriptCanOpenWindowsAutomatically = true
                mediaPlaybackRequiresUserGesture = false;
            }

            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            // The page calls this bridge with a URL, which is passed as the "documentUrl" extra to
            // a new WeekliActivity started from the widget's context.
            val webInterface = WeekliWebInterface { url ->
                val bundle = Bundle()
                bundle.putString("documentUrl", url)

                Intent(context, WeekliActivity::class.java).also { intent ->
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }
            webView.addJavascriptInterface(webInterface, "WeekliWebInterface")
            // Wired only for Weekli widgets. For any other widget updateConsentState returns true,
            // so the overlay stays hidden.
            binding.noConsent.openPrivacyButton.setOnClickListener { this.initPrivacyManager() }
        }

        AppLog.d("WidgetViewWebView (${widget.name}) -> initWidget consentGranted: $consentAlreadyGranted")

        // Deferred, so the sizes used are whatever onMeasure has stored by then, and 0x0 if no
        // measure pass has happened yet.
        post {
            showMeasurement(consentAlreadyGranted)
        }
    }

    /**
     * When offline it shows a toast and stops. Otherwise it initializes the privacy manager with
     * the application context and asks for consent only if none was accepted. On success it starts
     * PrivacyActivity; on failure it only logs the error.
     */
    private fun initPrivacyManager() {
        fun onPrivacyInitialized(consentNeeded: Boolean, cmpConsentString: String?) {
            AppLog.d("Privacy -> CMP (${widget.name}) -> Successfully initialized, consent needed: $consentNeeded, cmpConsentString: $cmpConsentString")
            PrivacyActivity.start(context, true)
        }

        fun onPrivacyInitError(e: Exception) {
            AppLog.eWithException(e, "PrivacyManager -> CMP (${widget.name}) -> Error during initialization: ${e.message}")
        }

        if (!isOnline()) {
            Toast.makeText(
                context,
                R.string.privacy_no_internet_connection,
                Toast.LENGTH_LONG
            ).show()
            return
        }

        val consentNeeded = !preferencesHelper.hasAcceptedConsent()
        privacyManager.initialize(
            consentNeeded = consentNeeded,
            activity = context.applicationContext,
            onPrivacyInitialized = ::onPrivacyInitialized,
            onError = ::onPrivacyInitError
        )
    }

    /**
     * Decides whether content may load without consent, updates the no-consent overlay, passes the
     * decision to the client and returns it.
     */
    private fun updateConsentState(): Boolean {
        var consentAlreadyGranted = true
        if (widget.isWeekliWidget) {
            val consentMgr = resources.getString(R.string.consentmanager_weekli_id)
            val usercentrics = resources.getString(R.string.usercentrics_weekli_id)
            val didomi = resources.getString(R.string.didomi_weekli_id)

            // Granted when consent was accepted or when all three consent-provider ids are empty.
            // For example, if consent was not accepted and one id is set, the result is false: the
            // overlay shows and the client is told consent is needed.
            consentAlreadyGranted =
                preferencesHelper.hasAcceptedConsent() || (didomi.isEmpty() && usercentrics.isEmpty() && consentMgr.isEmpty())
        }

        setConsentViewVisible(consentAlreadyGranted)
        dashboardWebViewClient.setConsentNeeded(!consentAlreadyGranted)
        return consentAlreadyGranted
    }

    override fun reload() {
        AppLog.d("WidgetViewWebView (${widget.name}) -> reload() from MPS.reload - reloading page ${webView.url}")
        webView.reload()
    }

    override fun hideLoading() {
        super.hideLoading()

        // Reloads only while the client reports loading. The no-connection overlay is hidden
        // either way.
        if (dashboardWebViewClient.isLoading()) {
            // The page stays hidden, and load only starts when updateConsentState grants consent.
            webView.visibility = INVISIBLE

            dashboardWebViewClient.setConsentNeeded(false)
            if (updateConsentState())
                dashboardWebViewClient.load()
        }
        binding.noConnection.container.visibility = INVISIBLE
    }

    override fun onReloadWidget() {
        AppLog.d("WidgetViewWebView (${widget.name}) -> onReloadWidget")
        if (updateConsentState())
            dashboardWebViewClient.load()
    }

    override fun forwardAction(
        action: String?,
        url: String?,
        title: String?,
        subtitle: String?,
        extra: String?,
        mode: Int
    ) {
        dashboardCallback?.get()?.forwardAction(action, url, title, subtitle, extra, mode)
    }

    override fun onRecycle() {

    }

    /**
     * Records the spec sizes before delegating, so for AT_MOST or UNSPECIFIED specs these are the
     * limits, not the final size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * While the client reports loading, the no-connection overlay replaces the web view;
     * hideLoading hides that overlay again.
     */
    override fun showLoading() {
        super.showLoading()

        if (dashboardWebViewClient.isLoading()) {
            binding.noConnection.container.visibility = VISIBLE
            webView.visibility = INVISIBLE
        }
    }

    override fun openPaidContent() {
        // If the repository accepts the value as an MPS action, it is tracked and its resolved
        // URL, if any, is opened. Otherwise it is opened as a URL and also passed to openAction
        // with the widget's Weekli flag and auth header type.
        urlActionToBeOpened?.let { action ->
            if (urlHelper.handleMpsAction(context, dashboardCallback, action, widget.isWeekliWidget)) {
                statsManager.track(StatsEntry(StatsEvent.DashboardWebWidgetPerformURLAction, widget.name, action))
                urlHelper.resolveAction(action)?.let {
                    urlHelper.openUrl(it, fromWidget = widget.name)
                }
            } else {
                AppLog.w("WidgetViewWebView (${widget.name}) -> openPaidContent: no valid mps-action: $action")
                urlHelper.openUrl(action, fromWidget = widget.name)
                urlHelper.openAction(context, action, false, widget.isWeekliWidget, widget.authHeaderType)
            }
        } ?: AppLog.w("WidgetViewWebView (${widget.name}) -> openPaidContent - Url to be opened must be set before by calling #setUrlActionToBeOpened")
    }

    /**
     * Passing true hides the no-consent overlay and false shows it, so the argument is the granted
     * state.
     */
    private fun setConsentViewVisible(visible: Boolean) {
        if(visible) {
            binding.noConsent.root.visibility = View.GONE
        } else {
            binding.noConsent.root.visibility = View.VISIBLE
        }
    }
}
