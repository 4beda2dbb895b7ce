/*
 * A WebViewClient for the ads web view: each navigation request that carries a URL goes to the
 * caller as DorlaNorEvent.OpenUrl, and load errors are logged with their code, description, frame
 * and URL.
 */
package at.apa.pdfwlclient.ui.dorlanor

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import logging.AppLog

class DorlaNorAdsWebViewClient(
    private val onDorlaNorEvent: (DorlaNorEvent) -> Unit,
): WebViewClient() {
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        e: WebResourceError?
    ) {
        super.onReceivedError(view, request, e)
        // Errors are only logged and never reported through onDorlaNorEvent.
        val errorCode = e?.errorCode
        val errorMessage = e?.description
        val isForMainFrame = request?.isForMainFrame
        val url = request?.url
        AppLog.e("DorlaNorAds WebView -> onReceivedError, errorCode=$errorCode, description=$errorMessage, isForMain: $isForMainFrame, url: $url")
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        request?.url?.let {
            onDorlaNorEvent(DorlaNorEvent.OpenUrl(it.toString()))
        }
        // Returning true keeps the WebView from loading the link itself, even when the request has
        // no URL and no event is sent.
        return true
    }
}
