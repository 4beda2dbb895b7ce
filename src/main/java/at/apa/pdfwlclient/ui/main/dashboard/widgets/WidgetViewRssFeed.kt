/*
 * Adds the same four helpers as the podcast widget, for an RSS feed widget, as lateinit fields
 * that throw if read before they are set; it adds no behaviour.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.util.AttributeSet
import app.content.ContentRepository
import app.content.ViewUtil
import helper.PreferencesHelper
import stats.StatsManager

/** Dashboard widget of an RSS feed (fields set by RssFeedWidgetSetters). */
class WidgetViewRssFeed @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetView(context, attrs, defStyleAttr) {
    lateinit var preferencesHelper: PreferencesHelper
    lateinit var statsManager: StatsManager
    lateinit var contentRepository: ContentRepository
    lateinit var viewUtil: ViewUtil
}
