/*
 * Adds only the list's IssuesAdapter to the shared latest-issues fields; like them, it is lateinit
 * and throws if read before it is set.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.util.AttributeSet
import issues.IssuesAdapter

/** Latest issues as a list (layout latest_issues_list; adapter set by LatestIssuesListWidgetSetters). */
class WidgetViewLatestIssuesList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetViewLatestIssues(context, attrs, defStyleAttr) {
    lateinit var issuesAdapter: IssuesAdapter
}
