/*
 * Adds to the base view the four helpers an action widget works with, as lateinit fields that
 * throw if read before they are set; the class holds no behaviour of its own.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.util.AttributeSet
import app.content.ContentRepository
import content.ActionQueue
import helper.PreferencesHelper
import stats.StatsManager

/** Dashboard widget that runs an action (fields set by ActionWidgetSetters). */
class WidgetViewAction @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetView(context, attrs, defStyleAttr) {
    lateinit var actionQueue: ActionQueue
    lateinit var preferencesHelper: PreferencesHelper
    lateinit var statsManager: StatsManager
    lateinit var contentRepository: ContentRepository
}
