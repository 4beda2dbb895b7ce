package at.apa.pdfwlclient.ui.inappwebview

import android.content.Context
import android.content.Intent
import at.apa.pdfwlclient.ui.BaseActivity

/** Shows a web page inside the app. */
class InAppWebViewActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, isSimpleBrowser: Boolean, url: String?, title: String?): Intent =
            Intent(context, InAppWebViewActivity::class.java)
                .putExtra("isSimpleBrowser", isSimpleBrowser).putExtra("url", url).putExtra("title", title)
    }
}
