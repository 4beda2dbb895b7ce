/*
 * Declares what DashboardWebViewClient calls back on its widget.
 */
package webclient

import app.navdrawer.UiHost

/** A web-view widget as its DashboardWebViewClient reports to it: page state and the actions of its links. */
interface WidgetCallback : UiHost {
    /** The page could not be loaded. */
    fun showLoading()

    /** The page has been loaded. */
    fun hideLoading()

    /** A paid-content action of the page: set, then opened (and tracked) by [openPaidContent]. */
    fun setUrlActionToBeOpened(action: String?)

    /**
     * Opens the action set just before; DashboardWebViewClient always sets it first.
     */
    fun openPaidContent()
}
