/*
 * Installs its own WebChromeClient, so a page's full-screen request adds the supplied view over
 * the whole window of the hosting activity. The matching hide request removes it again.
 */
package at.apa.pdfwlclient.views.fullscreenvideowebview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView

/** A WebView whose videos can go full screen: the video's view covers the hosting activity until it ends. */
class FullScreenVideoWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs) {
    /**
     * The view currently shown over the window; null when no video is full screen.
     */
    private var fullScreenView: View? = null

    init {
        webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                // Without an activity window there is nowhere to show the view, so the page is
                // told at once that it was hidden.
                val decor = (context as? Activity)?.window?.decorView as? ViewGroup ?: return callback.onCustomViewHidden()
                fullScreenView = view
                decor.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }

            override fun onHideCustomView() {
                fullScreenView?.let { (it.parent as? ViewGroup)?.removeView(it) }
                fullScreenView = null
            }
        }
    }
}
