/*
 * Adds lateinit helpers for a video cast widget: a CastRenderer and a TtsPlayer beside the
 * preferences, stats, content and view helpers that the feed widgets also hold. Each throws if
 * read before it is set, and the class adds no behaviour.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.util.AttributeSet
import app.content.ContentRepository
import app.content.ViewUtil
import at.apa.pdfwlclient.audio.tts.TtsPlayer
import cast.CastRenderer
import helper.PreferencesHelper
import stats.StatsManager

/** Dashboard widget of a video cast (fields set by VideoCastWidgetSetters). */
class WidgetViewVideoCast @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetView(context, attrs, defStyleAttr) {
    lateinit var castRenderer: CastRenderer
    lateinit var preferencesHelper: PreferencesHelper
    lateinit var statsManager: StatsManager
    lateinit var ttsPlayer: TtsPlayer
    lateinit var contentRepository: ContentRepository
    lateinit var viewUtil: ViewUtil
}
