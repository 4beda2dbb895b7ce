/*
 * Holds the helpers shared by the list and pager widgets of latest issues, as lateinit fields that
 * throw if read before they are set. It is open so that both layouts inherit them, and it adds no
 * behaviour.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.util.AttributeSet
import app.content.ViewUtil
import app.datamanager.DataManager
import helper.AssetsHelper
import helper.PreferencesHelper
import stats.StatsManager

/** Base of the latest-issues widgets (fields set by LatestIssuesWidgetSetters). */
open class WidgetViewLatestIssues @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetView(context, attrs, defStyleAttr) {
    lateinit var assetsHelper: AssetsHelper
    lateinit var dataManager: DataManager
    lateinit var preferencesHelper: PreferencesHelper
    lateinit var statsManager: StatsManager
    lateinit var viewUtil: ViewUtil
}
