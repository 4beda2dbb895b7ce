/*
 * Holds a screen for a presenter only between attachView and detachView. Afterwards mainView is
 * null, so code using it must check for null.
 */
package at.apa.pdfwlclient.ui

/** A presenter of a screen; [mainView] is the screen while it is attached. */
abstract class BasePresenter<V> {
    var mainView: V? = null
        private set

    fun attachView(view: V) {
        mainView = view
    }

    fun detachView() {
        mainView = null
    }
}
