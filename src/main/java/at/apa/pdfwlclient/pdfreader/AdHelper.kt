/*
 * Supports the PDF reader's ads. It fetches an issue's ad pages through DataManager, resolves
 * their URLs through ContentRepository, and opens clicked links. A failed fetch never reaches the
 * reader as an error, only as an empty list with a logged warning.
 */
package at.apa.pdfwlclient.pdfreader

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.content.ContentRepository
import app.datamanager.DataManager
import at.apa.pdfwlclient.data.model.api.PDFAdPage
import at.apa.pdfwlclient.data.remote.ApiResult
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import logging.AppLog

/** The PDF reader's ad pages: which the issue has, where they load from, and what a click on one opens. */
class AdHelper(private val dataManager: DataManager, private val urlHelper: ContentRepository) {

    /** The issue's ad pages; none when the server does not answer them. */
    suspend fun loadAdPages(issueId: String): List<PDFAdPage> =
        when (val result = dataManager.getAdContentForIssue(issueId)) {
            is ApiResult.Success -> result.data.pdfAdPages
            is ApiResult.Error -> emptyList<PDFAdPage>().also { AppLog.w("PDF ($issueId) -> PDFAds -> no ad content: ${result.error}") }
        }

    /** A relative ad URL resolved against the API base URL; an absolute one as it is. */
    fun resolveAdUrl(url: String): String = urlHelper.resolveUrl(url)

    /**
     * Opens the clicked link in an app that views it, else (web links) in the app's own browser,
     * and hands the opened link on as the statistic URL of the click.
     */
    fun openAdClick(activity: Activity, url: String, onStatisticUrl: (String) -> Unit) {
        // Any app that views the URI gets it first, whatever its scheme.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // Only http and https links fall back to the in-app browser; any other link is logged,
            // and the click is not reported.
            if (!url.startsWith("http")) {
                AppLog.w("PDF -> PDFAds -> no app opens $url")
                return
            }
            activity.startActivity(InAppWebViewActivity.newIntent(activity, true, url, null))
        }
        // Reached only after some screen was started, so the statistic counts only clicks that
        // opened something.
        onStatisticUrl(url)
    }
}
