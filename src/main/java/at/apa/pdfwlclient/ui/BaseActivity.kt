package at.apa.pdfwlclient.ui

import androidx.appcompat.app.AppCompatActivity
import app.content.ContentRepository
import app.navdrawer.UiHost
import at.apa.pdfwlclient.APAWlApp

/** The base of the app's screens. */
abstract class BaseActivity : AppCompatActivity(), UiHost {

    /** Shows [title] in the screen's toolbar. */
    open fun updateToolbarTitle(title: String?) {
        supportActionBar?.title = title
    }

    /** A dashboard action: its URL opens in the app (weekli or in-app browser, as [mode] says). */
    override fun forwardAction(action: String?, url: String?, title: String?, subtitle: String?, extra: String?, mode: Int) {
        url ?: return
        APAWlApp.get(this).appComponent().contentRepository.openAction(
            this, url, mode == ContentRepository.MODE_SIMPLE_BROWSER, mode == ContentRepository.MODE_WEEKLI, null
        )
    }
}
