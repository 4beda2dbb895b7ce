package at.apa.pdfwlclient.ui

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.navdrawer.UiHost
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView

/** The base of the app's screens. */
abstract class BaseActivity : AppCompatActivity(), UiHost {

    /** Shows [title] in the screen's toolbar. */
    open fun updateToolbarTitle(title: String?) {
        supportActionBar?.title = title
    }

    /** Puts the screen's audio player into [root]; [onViewInflated] gets it, [onStopped] runs when it is closed. */
    fun attachAudioPlayerView(root: FrameLayout, onViewInflated: (AudioSharedMinifiedView) -> Unit, onStopped: () -> Unit) {
        val view = AudioSharedMinifiedView(this, onStopped)
        root.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        onViewInflated(view)
    }

    override fun forwardAction(action: String?, url: String?, title: String?, subtitle: String?, extra: String?, mode: Int) {
    }
}
