/*
 * Resolves the ad page's URL through the activity's ad helper inside a suspend call and loads the
 * result into the given web view, logging the issue id and index.
 */
package at.apa.pdfwlclient.pdfreader

import at.apa.pdfwlclient.data.model.api.PDFAdPage
import logging.AppLog

class AdUrlLoader(
    private val activity: PDFReaderActivity,
    private val page: PDFAdPage,
    private val index: Int,
    private val webView: PDFAdWebView
) {

    suspend fun load() {
        val adUrl = activity.adHelper().resolveAdUrl(page.url)
        AppLog.logger.log("PDF (${activity.issueId}) -> PDFAds -> adUrl for $index: url=$adUrl")
        webView.loadUrl(adUrl)
    }
}
