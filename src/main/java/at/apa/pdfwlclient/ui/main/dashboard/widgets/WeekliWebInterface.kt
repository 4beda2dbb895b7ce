/*
 * Bridges page scripts to the app: the script-visible openDocument hands its url straight to the
 * callback given at construction.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.webkit.JavascriptInterface

/** The script bridge of weekli widgets: the page calls openDocument(url) to open a weekli document. */
class WeekliWebInterface(private val onOpenDocument: (url: String) -> Unit) {

    @JavascriptInterface
    fun openDocument(url: String) = onOpenDocument(url)
}
