/*
 * Hands five collaborators to a WidgetViewWebView by direct field writes, one per static method.
 * None of them checks its argument, and calling any of them again swaps the stored reference.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.content.ContentRepository;
import app.content.ViewUtil;
import helper.PreferencesHelper;
import privacy.PrivacyManager;
import stats.StatsManager;

public abstract class WebViewWidgetSetters {

    public static void setWebListener(WidgetViewWebView view, PreferencesHelper preferencesHelper){
        view.preferencesHelper = preferencesHelper;
    }

    public static void setWebClient(WidgetViewWebView view, PrivacyManager privacyManager){
        view.privacyManager = privacyManager;
    }

    public static void setWebCallback(WidgetViewWebView view, StatsManager statsManager){
        view.statsManager = statsManager;
    }

    /**
     * The content repository is written to the view's urlHelper field, not a field named after the
     * repository.
     */
    public static void setWebObserver(WidgetViewWebView view, ContentRepository contentRepository){
        view.urlHelper = contentRepository;
    }

    public static void setWebHandler(WidgetViewWebView view, ViewUtil viewUtil){
        view.viewUtil = viewUtil;
    }
}
