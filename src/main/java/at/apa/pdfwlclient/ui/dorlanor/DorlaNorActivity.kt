package at.apa.pdfwlclient.ui.dorlanor

import android.content.Context
import android.content.Intent
import at.apa.pdfwlclient.ui.BaseActivity

/** The article-tiles screen of an issue. */
class DorlaNorActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, issueId: String, newsItemId: String? = null): Intent =
            Intent(context, DorlaNorActivity::class.java).putExtra("issueId", issueId).putExtra("newsItemId", newsItemId)
    }
}
