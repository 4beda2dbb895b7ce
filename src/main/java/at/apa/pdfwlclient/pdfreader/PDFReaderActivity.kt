package at.apa.pdfwlclient.pdfreader

import android.content.Context
import android.content.Intent
import at.apa.pdfwlclient.ui.BaseActivity

/** The PDF reader of an issue. */
class PDFReaderActivity : BaseActivity() {

    val issueId: String get() = intent.getStringExtra("issueId").orEmpty()

    companion object {
        fun newIntent(context: Context, issueId: String, pageId: String?, page: Int?): Intent =
            Intent(context, PDFReaderActivity::class.java).putExtra("issueId", issueId).putExtra("pageId", pageId).putExtra("page", page ?: -1)
    }
}
