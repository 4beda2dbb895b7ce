/*
 * Gives a WidgetViewRssFeed four static setters, each writing one field of the passed view with no
 * null check. A view that misses a call keeps whatever that field held before.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.content.ContentRepository;
import app.content.ViewUtil;
import helper.PreferencesHelper;
import stats.StatsManager;

public abstract class RssFeedWidgetSetters {

    public static void setFeedListener(WidgetViewRssFeed view, PreferencesHelper preferencesHelper) {
        view.preferencesHelper = preferencesHelper;
    }

    /**
     * This stores the stats manager; no callback object is involved.
     */
    public static void setFeedCallback(WidgetViewRssFeed view, StatsManager statsManager) {
        view.statsManager = statsManager;
    }

    public static void setFeedObserver(WidgetViewRssFeed view, ContentRepository contentRepository) {
        view.contentRepository = contentRepository;
    }

    public static void setFeedHandler(WidgetViewRssFeed view, ViewUtil viewUtil) {
        view.viewUtil = viewUtil;
    }

}
