/*
 * Lets the main screen's fragments pass their toolbar title and dashboard actions up to the
 * hosting activity. Either call does nothing when the fragment has no activity or the activity is
 * not of the needed type.
 */
package at.apa.pdfwlclient.ui.main

import androidx.fragment.app.Fragment
import app.navdrawer.UiHost
import at.apa.pdfwlclient.ui.BaseActivity

/** Base of the main screen's fragments: their toolbar title and dashboard actions go to the hosting activity. */
abstract class MainBaseFragment : Fragment(), UiHost {

    fun updateToolbarTitle(title: String?) {
        (activity as? BaseActivity)?.updateToolbarTitle(title)
    }

    override fun forwardAction(action: String?, url: String?, title: String?, subtitle: String?, extra: String?, mode: Int) {
        (activity as? UiHost)?.forwardAction(action, url, title, subtitle, extra, mode)
    }
}
