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

class ContentRepository(private val context: Context, private val database: MpsRoomDb) {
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
