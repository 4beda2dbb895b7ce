/*
 * Stores the issues adapter in a WidgetViewLatestIssuesList field; a later call overwrites it, and
 * null is accepted unchecked.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import issues.IssuesAdapter;

public abstract class LatestIssuesListWidgetSetters {

    public static void setIssuesListAdapter(WidgetViewLatestIssuesList view, IssuesAdapter issuesAdapter){
        view.issuesAdapter = issuesAdapter;
    }
}
