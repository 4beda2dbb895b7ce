/*
 * Writes five collaborators into fields of a WidgetViewLatestIssues, one static method per field,
 * with no checks. The calls are independent, so their order does not matter, and each call
 * replaces the field's previous value, even with null.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.content.ViewUtil;
import app.datamanager.DataManager;
import helper.AssetsHelper;
import helper.PreferencesHelper;
import stats.StatsManager;

public abstract class LatestIssuesWidgetSetters {

    /**
     * Method names here do not match field names; this one fills assetsHelper.
     */
    public static void setIssuesProvider(WidgetViewLatestIssues view, AssetsHelper assetsHelper){
        view.assetsHelper = assetsHelper;
    }

    public static void setIssuesOwner(WidgetViewLatestIssues view, DataManager dataManager){
        view.dataManager = dataManager;
    }

    public static void setIssuesListener(WidgetViewLatestIssues view, PreferencesHelper preferencesHelper){
        view.preferencesHelper = preferencesHelper;
    }

    public static void setIssuesCallback(WidgetViewLatestIssues view, StatsManager statsManager){
        view.statsManager = statsManager;
    }

    public static void setIssuesHandler(WidgetViewLatestIssues view, ViewUtil viewUtil){
        view.viewUtil = viewUtil;
    }

}
