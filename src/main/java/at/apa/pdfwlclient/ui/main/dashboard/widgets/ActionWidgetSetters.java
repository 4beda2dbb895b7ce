/*
 * Assigns four collaborators to a WidgetViewAction by writing its fields directly, one static call
 * per field. The calls may run in any order, none checks for null, and a repeated call replaces
 * the earlier value.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import content.ActionQueue;
import app.content.ContentRepository;
import helper.PreferencesHelper;
import stats.StatsManager;

public abstract class ActionWidgetSetters {

    public static void setActionQueue(WidgetViewAction view, ActionQueue actionQueue){
        view.actionQueue = actionQueue;
    }

    /**
     * Despite the name, this stores the preferences helper, not a listener.
     */
    public static void setActionListener(WidgetViewAction view, PreferencesHelper preferencesHelper){
        view.preferencesHelper = preferencesHelper;
    }

    public static void setActionCallback(WidgetViewAction view, StatsManager statsManager){
        view.statsManager = statsManager;
    }

    public static void setActionObserver(WidgetViewAction view, ContentRepository contentRepository){
        view.contentRepository = contentRepository;
    }
}
