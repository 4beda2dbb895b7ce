/*
 * Gives every screen toolbar titles, the shared mini audio player, and the handling of dashboard
 * actions that UiHost requires.
 */
package at.apa.pdfwlclient.ui

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.content.ContentRepository
import app.navdrawer.UiHost
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView

/** The base of the app's screens. */
abstract class BaseActivity : AppCompatActivity(), UiHost {

    /** Shows [title] in the screen's toolbar. */
    open fun updateToolbarTitle(title: String?) {
        // Does nothing when the screen has no action bar.
        supportActionBar?.title = title
    }

    /** Puts the screen's audio player into [root]; [onViewInflated] gets it, [onStopped] runs when it is closed. */
    fun attachAudioPlayerView(root: FrameLayout, onViewInflated: (AudioSharedMinifiedView) -> Unit, onStopped: () -> Unit) {
        val view = AudioSharedMinifiedView(this, onStopped)
        // The player is full width and as tall as its content; the callback runs only after the
        // view is in the layout.
        root.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        onViewInflated(view)
    }

    /** A dashboard action: its URL opens in the app (weekli or in-app browser, as [mode] says). */
    override fun forwardAction(action: String?, url: String?, title: String?, subtitle: String?, extra: String?, mode: Int) {
        // Without a URL there is nothing to open.
        url ?: return
        // mode sets at most one flag: MODE_SIMPLE_BROWSER sets the first, MODE_WEEKLI the second,
        // and any other mode neither.
        APAWlApp.get(this).appComponent().contentRepository.openAction(
            this, url, mode == ContentRepository.MODE_SIMPLE_BROWSER, mode == ContentRepository.MODE_WEEKLI, null
        )
    }
}
