/*
 * Dashboard content sends each user action up to its host through this single method, with its
 * URL, labels, extra text and mode.
 */
package app.navdrawer

/** A screen (activity, fragment or dashboard widget) that hosts dashboard content and handles its actions. */
interface UiHost {
    fun forwardAction(action: String?, url: String?, title: String?, subtitle: String?, extra: String?, mode: Int)
}
