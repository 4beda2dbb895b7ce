/*
 * Callback surface for the launcher screen: a Context that may be null, the rating dialog, and a
 * notice about a newer app version.
 */
package app.navdrawer

import android.content.Context
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo

/** The launcher screen as MainPresenter sees it. */
interface MainView {
    val context: Context?
    fun showRatingDialog()
    fun showUpdateInfo(clientUpdateInfo: ClientUpdateInfo)
}
