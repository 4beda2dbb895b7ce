/*
 * A white strip with one close button at its end that stays hidden until code outside shows it. A
 * tap on the strip flips a private expanded flag and calls either the expand listener or the
 * collapse listener. The close button hides the strip and then calls onStopped.
 */
package at.apa.pdfwlclient.ui.audio.player.shared

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import at.apa.pdfwlclient.whitelabel.R

/**
 * The minified audio player a screen hosts at its bottom; it stays hidden until the player shows
 * it. A tap expands or collapses it, its close button hides it and reports [onStopped].
 */
class AudioSharedMinifiedView(context: Context, onStopped: () -> Unit) : LinearLayout(context) {

    private var onPlayerCollapsed: () -> Unit = {}
    private var onPlayerExpanded: () -> Unit = {}
    /**
     * Starts false, so the first tap counts as expanding. Closing the strip leaves the flag as it
     * was.
     */
    private var expanded = false

    init {
        visibility = GONE
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.WHITE)
        addView(ImageButton(context).apply {
            setImageResource(R.drawable.ic_dorlanor_close_24)
            contentDescription = context.getString(R.string.audioplayer_close)
            setOnClickListener {
                this@AudioSharedMinifiedView.visibility = GONE
                onStopped()
            }
        })
        setOnClickListener {
            expanded = !expanded
            if (expanded) onPlayerExpanded() else onPlayerCollapsed()
        }
    }

    /**
     * Each setter replaces the one stored listener; until a listener is set, taps call an empty
     * lambda.
     */
    fun setOnPlayerCollapsed(listener: () -> Unit) { onPlayerCollapsed = listener }

    fun setOnPlayerExpanded(listener: () -> Unit) { onPlayerExpanded = listener }
}
