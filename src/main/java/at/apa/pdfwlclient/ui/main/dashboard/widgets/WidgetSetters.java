/*
 * Sets the IssueOpenResult and ViewGateway held by a WidgetView through plain field assignment,
 * with no checks.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import data.IssueOpenResult;
import gateway.ViewGateway;

public abstract class WidgetSetters {

    public static void setViewHandler(WidgetView view, IssueOpenResult openExecutor){
        view.issueOpenResult = openExecutor;
    }

    public static void setViewGateway(WidgetView view, ViewGateway viewGateway){
        view.viewGateway = viewGateway;
    }
}
