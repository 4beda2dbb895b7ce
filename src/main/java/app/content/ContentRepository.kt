package app.content

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import app.navdrawer.UiHost
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.remote.ApiResult
import at.apa.pdfwlclient.data.remote.ApiResult.ApiResultError
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.inappwebview.WeekliActivity
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import livecontent.LiveContentListParser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.xmlpull.v1.XmlPullParserException
import logging.AppLog
import podcast.AudioPlaylistParser
import podcast.PodcastTitleParser
import podcast.PodcastWidgetParser
import network.HttpInterceptors
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale
import at.apa.pdfwlclient.data.model.issue.SubIssue
import helper.AssetsHelper
import helper.PreferencesHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The app's URL helper: opens links and dashboard (MPS) actions outside the app, in the in-app
 * browser or in weekli, resolves the app's relative URLs against the API base URL, and reads the
 * live-content and podcast feeds.
 */
class ContentRepository(
    private val context: Context,
    private val database: MpsRoomDb,
    private val preferencesHelper: PreferencesHelper,
    private val assetsHelper: AssetsHelper,
) {
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** The last link opened through this helper. */
    private var lastOpenedLink: String? = null

    /** [url] resolved against the API base URL setting (an absolute URL stays as it is). */
    fun resolveUrl(url: String): String =
        apiBaseUrl().toHttpUrlOrNull()?.resolve(url)?.toString() ?: url

    /** The URL of an ad page of the article tiles (relative ones are on the API server). */
    fun getAdPageUrl(url: String?): String = resolveUrl(url.orEmpty())

    /** An article-tiles ad URL with the placeholders {issueId}, {mutation} and {date} (yyyyMMdd) of [subIssue] filled in, then resolved. */
    fun getDorlaNorAdUrl(subIssue: SubIssue?, url: String?): String = getAdPageUrl(
        url?.replace("{issueId}", subIssue?.owningIssueId.orEmpty())
            ?.replace("{mutation}", subIssue?.mutationShortcut.orEmpty())
            ?.replace("{date}", subIssue?.issueDate?.let { SimpleDateFormat("yyyyMMdd", Locale.GERMANY).format(it) }.orEmpty())
    )

    /**
     * Handles a dashboard (MPS) action, "mps://<action>?url=&title=&subtitle=&extra=&mode=": it is
     * forwarded to the widget's host with its URL resolved (mode [MODE_WEEKLI] for weekli widgets),
     * or, without a host, its URL opened in the app. False when [action] is no MPS action.
     */
    fun handleMpsAction(context: Context, dashboardCallback: WeakReference<UiHost>?, action: String, isWeekliWidget: Boolean): Boolean {
        val uri = Uri.parse(action)
        if (uri.scheme != MPS_SCHEME) return false
        val mode = if (isWeekliWidget) MODE_WEEKLI else uri.getQueryParameter("mode")?.toIntOrNull() ?: MODE_BROWSER
        val url = resolveAction(action)
        AppLog.logger.info("UrlHelper -> handleMpsAction: $action (mode=$mode)")
        val host = dashboardCallback?.get()
        if (host != null) {
            host.forwardAction(uri.host, url, uri.getQueryParameter("title"), uri.getQueryParameter("subtitle"), uri.getQueryParameter("extra"), mode)
        } else if (url != null) {
            openAction(context, url, mode == MODE_SIMPLE_BROWSER, mode == MODE_WEEKLI, null)
        }
        return true
    }

    /** The URL an MPS action leads to (its url parameter, resolved), or null. */
    fun resolveAction(action: String): String? {
        val uri = Uri.parse(action)
        if (uri.scheme != MPS_SCHEME) return null
        return uri.getQueryParameter("url")?.takeIf { it.isNotBlank() }?.let { resolveUrl(it) }
    }

    /** Opens a link of widget [fromWidget] in the external browser when it leaves the app's host; others stay for [openAction]. */
    fun openUrl(url: String, fromWidget: String) {
        if (!isExternal(url)) return
        AppLog.logger.info("UrlHelper -> openUrl from widget $fromWidget: $url")
        mainScope.launch { openExternalUrl(url, context) { lastOpenedLink = it } }
    }

    /**
     * Opens a link on the app's host inside the app: in weekli for weekli widgets, else in the in-app
     * browser (the simple one when [simpleBrowser]). Links leaving the app's host are left to [openUrl].
     */
    fun openAction(context: Context, action: String, simpleBrowser: Boolean, isWeekliWidget: Boolean, authHeaderType: String?) {
        if (isExternal(action)) return
        AppLog.logger.info("UrlHelper -> openAction: $action (authHeaderType=$authHeaderType)")
        mainScope.launch { openInternalUrlInBrowser(action, isWeekliWidget, context, simpleBrowser, null) { lastOpenedLink = it } }
    }

    private fun apiBaseUrl(): String = preferencesHelper.apiBaseUrl() ?: assetsHelper.apiBaseUrl()

    private fun isExternal(url: String): Boolean =
        url.toHttpUrlOrNull()?.host != apiBaseUrl().toHttpUrlOrNull()?.host

    companion object {
        private const val MPS_SCHEME = "mps"
        const val MODE_BROWSER = 0
        const val MODE_SIMPLE_BROWSER = 1
        const val MODE_WEEKLI = 2
    }

    /*SET TITLE IN CALLING FRAGMENT*/

    private suspend fun setTitleFirst(titleToModify: WeakReference<UiHost>?, title: String?) {
        // If able to set title in main toolbar
        titleToModify?.get().let {
            // A cleared weak reference gives null, and null matches neither branch. In that case,
            // or for any other host type, the title stays unchanged.
            if (it is MainBaseFragment) {
                it.updateToolbarTitle(title)
            } else if (it is BaseActivity) {
                it.updateToolbarTitle(title)
            }
        }
    }

    /**
     * Behaves exactly like setTitleFirst.
     */
    private suspend fun setTitleSecond(titleToModify: WeakReference<UiHost>?, title: String?) {
        // If able to set title in main toolbar
        titleToModify?.get().let {
            if (it is MainBaseFragment) {
                it.updateToolbarTitle(title)
            } else if (it is BaseActivity) {
                it.updateToolbarTitle(title)
            }
        }
    }

    /**
     * Open an external link in an external browser
     */
    private suspend fun openExternalUrl(url: String?, c: Context, setLastOpenedLinkResId: (String?) -> Unit) {
        // URLUtil.isValidUrl returns false for null, so Uri.parse only ever receives a non-null
        // URL.
        if (URLUtil.isValidUrl(url)) {
            AppLog.logger.info("UrlHelper -> openExternalUrl -> url: $url")
            val uri = Uri.parse(url)
            val externalIntent = Intent(Intent.ACTION_VIEW, uri)
            // required to launch from outside of an existing activity
            externalIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            c.startActivity(externalIntent)
            // Store the external url
            setLastOpenedLinkResId.invoke(url)
        } else {
            AppLog.logger.warn("UrlHelper -> openExternalUrl: url not valid: $url")
        }
    }

    /**
     * Opens the given url in the in app webview browser
     * (togglable with simpleWebBrowser)
     */
    private suspend fun openInternalUrlInBrowser(url: String?, openInWeekliWidget: Boolean, c: Context, simpleWebBrowser: Boolean, t: String?, setLastOpenedLinkResId: (String) -> Unit) {
        if (URLUtil.isValidUrl(url)) {
            // The Weekli path launches WeekliActivity with the URL in the "documentUrl" extra and
            // records no last-opened link. Only the webview path below records it.
            if (openInWeekliWidget) {
                AppLog.logger.info("UrlHelper -> openInternalUrlInInAppBrowser -> url (isWeekliWidget=true): $url")
                val intent = Intent(c, WeekliActivity::class.java)
                intent.putExtra("documentUrl", url)
                c.startActivity(intent)
            } else {
                AppLog.logger.info("UrlHelper -> openInternalUrlInInAppBrowser -> url (simple=$simpleWebBrowser): $url")
                c.startActivity(
                    InAppWebViewActivity.newIntent(
                        context = c,
                        isSimpleBrowser = simpleWebBrowser,
                        url = url,
                        title = t
                    )
                )
                url?.let { setLastOpenedLinkResId.invoke(it) } // Store the internal url
            }
        } else {
            AppLog.logger.warn("UrlHelper -> openInternalUrlInInAppBrowser: url not valid: $url")
        }
    }

    private suspend fun parseLiveContentChannels(url: String): ApiResult<*> {
        AppLog.logger.info("LiveContent -> parseLiveContentChannels for url: $url")
        // Any exception from building the request, the call or the parser is turned into an
        // ApiResultError rather than thrown.
        return try {
            val request: Request = Request.Builder()
                .url(url)
                .build()
            // A new client is built for every call so that it carries the interceptors created
            // from this context.
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(HttpInterceptors.create(context))
                .build()
            // execute() is synchronous and blocks the calling thread until the response arrives.
            val response: Response = okHttpClient.newCall(request).execute()
            if (response.isSuccessful) {
                // use() closes the body after it is read. A null body takes the run branch and
                // becomes an error.
                response.body?.use { responseBody ->
                    val stringResponse = responseBody.string()
                    val liveContentChannelList = LiveContentListParser().parse(stringResponse)
                    AppLog.logger.info("LiveContent -> parseLiveContentChannels ($url): $liveContentChannelList")
                    ApiResult.ApiResultSuccess(liveContentChannelList)
                } ?: run {
                    ApiResultError(Exception("Empty response body: $response"))
                }

            } else {
                // Couldn't get response from url
                AppLog.logger.warn("LiveContent -> parseLiveContentChannels response unsuccessful: $response")
                response.close()
                ApiResultError(Exception("Response unsuccessful: $response"))
            }
        } catch (e: Exception) {
            AppLog.logger.error(e, "LiveContent -> parseLiveContentChannels ($url) error: ${e.message}")
            ApiResultError(e)
        }
    }

    private suspend fun parsePodcastForAudioPlayer(url: String): ApiResult<*> {
        AppLog.logger.info("Audio -> parsePodcastChannelForAudioPlayerObject: $url")
        var audioPlayerObject : AudioPlayerObject? = null
        // Only IOException and XmlPullParserException are caught here. Any other exception
        // propagates to the caller instead of becoming an ApiResultError.
        try {
            val request: Request = Request.Builder()
                .url(url)
                .build()
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(HttpInterceptors.create(context))
                .build()
            val response: Response = okHttpClient.newCall(request).execute()
            if (response.isSuccessful) {
                response.body?.use { responseBody ->
                    audioPlayerObject = AudioPlaylistParser().parse(responseBody.string())
                    // Restore the stored progress of every playable item
                    audioPlayerObject?.playListItems?.forEach {
                        // Section entries never get a progress lookup. Only playable items are
                        // matched against the stored progress by id.
                        if (!it.isSection)
                            it.setCurrentProgress(database.audioProgressDao().getCurrentProgress(it.id))
                    }
                }
            } else {
                response.close()
            }
        } catch (e: IOException) {
            val msg = "Audio -> parsePodcastChannelForAudioPlayerObject error: ${e.message}"
            AppLog.logger.error(e, msg)
        } catch (e: XmlPullParserException) {
            val msg = "Audio -> parsePodcastChannelForAudioPlayerObject error: ${e.message}"
            AppLog.logger.error(e, msg)
        }
        // An unsuccessful response, a missing body or a caught exception all leave
        // audioPlayerObject null, so each of them ends as an ApiResultError.
        return audioPlayerObject?.let {
            ApiResult.ApiResultSuccess(it)
        } ?: run {
            val msg = "Audio - parsePodcastChannelForAudioPlayerObject: audioPlayerObject is null"
            ApiResultError(Exception(msg))
        }
    }

    private suspend fun parsePodcastFirstItemTitle(url: String): ApiResult<*> {
        AppLog.logger.info("Audio -> parsePodcastChannelForFirstItemTitle: $url")
        // Starts empty so that a failed fetch still returns a success carrying an empty title.
        var title = ""
        try {
            val request: Request = Request.Builder()
                .url(url)
                .build()
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(HttpInterceptors.create(context))
                .build()
            val response: Response = okHttpClient.newCall(request).execute()
            if (response.isSuccessful) {
                response.body?.use { responseBody ->
                    title = PodcastTitleParser().parse(responseBody.string())
                }
            } else {
                response.close()
            }
        } catch (e: IOException) {
            val msg = "Audio -> parsePodcastChannelForFirstItemTitle error: ${e.message}"
            AppLog.logger.error(e, msg)
        } catch (e: XmlPullParserException) {
            val msg = "Audio -> parsePodcastChannelForFirstItemTitle error: ${e.message}"
            AppLog.logger.error(e, msg)
        }
        // Every path ends here as a success. When the request fails, the response is unsuccessful,
        // the body is missing or parsing throws, the title keeps its initial empty value.
        return ApiResult.ApiResultSuccess(title)
    }

    private suspend fun parsePodcastWidgetXml(url: String): ApiResult<*> {
        AppLog.logger.info("Audio -> parsePodcastWidgetXml from url: $url")
        var podcastList: ArrayList<*>? = null
        // Every exception is caught here, so a failure only shows up as the null-list error below.
        try {
            val request: Request = Request.Builder()
                .url(url)
                .build()
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(HttpInterceptors.create(context))
                .build()
            val response: Response = okHttpClient.newCall(request).execute()
            if (response.isSuccessful) {
                response.body?.use { responseBody ->
                    val stringResponse = responseBody.string()
                    podcastList = PodcastWidgetParser().parse(stringResponse)
                }
            } else {
                // Couldn't get response from url
                AppLog.logger.warn("Audio -> parsePodcastWidgetXml response unsuccessful: $response")
                response.close()
            }
        } catch (e: Exception) {
            AppLog.logger.error(e, "Audio -> parsePodcastWidgetXml (url=$url) error: ${e.message}")
        }
        // Both a null and an empty list become errors, so a success always carries at least one
        // entry.
        return when {
            podcastList == null -> {
                val msg = "Audio -> parsePodcastWidgetXml: podcastList is null"
                ApiResultError(Exception(msg))
            }
            podcastList?.isEmpty() == true -> {
                val msg = "Audio -> parsePodcastWidgetXml: podcastList is empty"
                ApiResultError(Exception(msg))
            }
            else -> {
                ApiResult.ApiResultSuccess(podcastList)
            }
        }
    }
}
