package at.apa.pdfwlclient.ui

import androidx.appcompat.app.AppCompatActivity
import app.navdrawer.UiHost

/** The base of the app's screens. */
abstract class BaseActivity : AppCompatActivity(), UiHost {

    /** Shows [title] in the screen's toolbar. */
    open fun updateToolbarTitle(title: String?) {
        supportActionBar?.title = title
    }

    override fun forwardAction(action: String?, url: String?, title: String?, subtitle: String?, extra: String?, mode: Int) {
    }
}
