/*
 * Adds seven helpers for a widget whose actions also work offline, among them an offline queue
 * beside the ordinary action queue. All are lateinit fields that throw if read before they are
 * set, and the class has no behaviour of its own.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.util.AttributeSet
import app.content.ContentRepository
import app.content.DateUtils
import app.content.FileUtil
import app.datamanager.DataManager
import content.ActionQueue
import helper.PreferencesHelper
import offline.OfflineQueue

/** Dashboard widget for actions that work offline (fields set by OfflineActionWidgetSetters). */
class WidgetViewOfflineAction @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetView(context, attrs, defStyleAttr) {
    lateinit var dataManager: DataManager
    lateinit var dateUtils: DateUtils
    lateinit var offlineQueue: OfflineQueue
    lateinit var fileUtil: FileUtil
    lateinit var actionQueue: ActionQueue
    lateinit var preferencesHelper: PreferencesHelper
    lateinit var contentRepository: ContentRepository
}
