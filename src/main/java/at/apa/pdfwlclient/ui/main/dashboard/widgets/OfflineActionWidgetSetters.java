/*
 * Fills seven fields of a WidgetViewOfflineAction from the given collaborators, each through its
 * own static assignment of the passed reference. Nothing is validated. Each setter is independent,
 * so any subset or order of calls works, and calling one twice keeps only the last value. A view
 * that skips a call keeps whatever that field held before.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import content.ActionQueue;
import app.content.ContentRepository;
import app.content.DateUtils;
import app.content.FileUtil;
import app.datamanager.DataManager;
import helper.PreferencesHelper;
import offline.OfflineQueue;

public abstract class OfflineActionWidgetSetters {

    public static void setOfflineOwner(WidgetViewOfflineAction view, DataManager dataManager){
        view.dataManager = dataManager;
    }

    /**
     * The date utilities are stored despite the "Source" name; likewise, setOfflineRecord stores
     * the file utility.
     */
    public static void setOfflineSource(WidgetViewOfflineAction view, DateUtils dateUtils){
        view.dateUtils = dateUtils;
    }

    public static void setOfflineQueue(WidgetViewOfflineAction view, OfflineQueue offlineQueue){
        view.offlineQueue = offlineQueue;
    }

    public static void setOfflineRecord(WidgetViewOfflineAction view, FileUtil fileUtil){
        view.fileUtil = fileUtil;
    }

    public static void setOfflineAction(WidgetViewOfflineAction view, ActionQueue actionQueue){
        view.actionQueue = actionQueue;
    }

    public static void setOfflineListener(WidgetViewOfflineAction view, PreferencesHelper preferencesHelper){
        view.preferencesHelper = preferencesHelper;
    }

    public static void setOfflineObserver(WidgetViewOfflineAction view, ContentRepository contentRepository){
        view.contentRepository = contentRepository;
    }

}
