/*
 * Intercepts every navigation in an ad web view and hands it to the activity's ad helper instead
 * of loading it. When the helper calls back with a statistics URL, a page-ad-open statistic is
 * recorded.
 */
package at.apa.pdfwlclient.pdfreader

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import at.apa.external.statistic.shared.StatsEvent
import at.apa.pdfwlclient.data.model.api.PDFAdPage
import logging.AppLog
import stats.StatsEntry

class AdClickClient(
    private val activity: PDFReaderActivity,
    private val page: PDFAdPage
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        AppLog.logger.log("PDF -> PDFAds -> shouldOverrideUrlLoading, url=$url")
        activity.adHelper().openAdClick(
            activity,
            url,
            { recordAdOpen(page, activity, it) }
        )

        // Returning true stops the WebView from loading the URL itself, so the ad content stays in
        // place.
        return true
    }

    companion object {
        private fun recordAdOpen(page: PDFAdPage, activity: PDFReaderActivity, statisticUrl: String) {
            // Nothing is tracked when the page has no statsId.
            page.statsId?.let { statsId ->
                activity.statsTracker().track(
                    StatsEntry(
                        statsEvent = StatsEvent.PageOpenAd,
                        issueId = activity.issueId,
                        link = statsId,
                        statisticUrl = statisticUrl
                    )
                )
            }
        }
    }
}
