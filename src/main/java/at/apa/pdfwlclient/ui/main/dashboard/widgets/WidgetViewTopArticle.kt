/*
 * Adds the helpers of the top-article widget as lateinit fields. Unlike the feed widgets, it holds
 * the data manager, date utilities, an ArticleQueue and the IssueOpenManager. Each field throws if
 * read before it is set, and the class adds no behaviour.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.util.AttributeSet
import app.content.DateUtils
import app.datamanager.DataManager
import app.issueopen.IssueOpenManager
import helper.PreferencesHelper
import issueopen.ArticleQueue
import stats.StatsManager

/** Dashboard widget of the top article (fields set by TopArticleWidgetSetters). */
class WidgetViewTopArticle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetView(context, attrs, defStyleAttr) {
    lateinit var dataManager: DataManager
    lateinit var dateUtils: DateUtils
    lateinit var articleQueue: ArticleQueue
    lateinit var issueOpenManager: IssueOpenManager
    lateinit var preferencesHelper: PreferencesHelper
    lateinit var statsManager: StatsManager
}
