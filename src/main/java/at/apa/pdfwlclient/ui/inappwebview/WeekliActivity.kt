/*
 * Shows one weekli document full screen: a WebView built in code, with scripts enabled, becomes
 * the whole content view and loads the url from the documentUrl extra, if there is one.
 */
package at.apa.pdfwlclient.ui.inappwebview

import android.os.Bundle
import android.webkit.WebView
import at.apa.pdfwlclient.ui.BaseActivity

/** Shows a weekli document (the URL in the "documentUrl" extra). */
class WeekliActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        intent.getStringExtra("documentUrl")?.let { webView.loadUrl(it) }
    }
}
