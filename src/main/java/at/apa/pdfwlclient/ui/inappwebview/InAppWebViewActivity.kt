/*
 * Shows one web page inside the app. newIntent packs the url and title into extras, and onCreate
 * reads them back under the same keys, puts the title on the toolbar and loads the url into the
 * layout's WebView with scripts enabled.
 */
package at.apa.pdfwlclient.ui.inappwebview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.whitelabel.R

/** Shows a web page inside the app: its url in a WebView, its title in the toolbar. */
class InAppWebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_app_web_view)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        updateToolbarTitle(intent.getStringExtra("title"))
        val webView = findViewById<WebView>(R.id.webview)
        webView.settings.javaScriptEnabled = true
        // Without a url extra nothing is loaded, and the page stays blank under its title.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }

    companion object {
        fun newIntent(context: Context, isSimpleBrowser: Boolean, url: String?, title: String?): Intent =
            Intent(context, InAppWebViewActivity::class.java)
                .putExtra("isSimpleBrowser", isSimpleBrowser).putExtra("url", url).putExtra("title", title)
    }
}
