/*
 * Injects four collaborators into a WidgetViewPodcast by direct field assignment. The setters
 * share no state beyond the target view, so their order is free, and a repeated call overwrites
 * the stored value.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.content.ContentRepository;
import app.content.ViewUtil;
import helper.PreferencesHelper;
import stats.StatsManager;

public abstract class PodcastWidgetSetters {

    /**
     * This fills preferencesHelper, not a listener field.
     */
    public static void setPodcastListener(WidgetViewPodcast view, PreferencesHelper preferencesHelper){
        view.preferencesHelper = preferencesHelper;
    }

    public static void setPodcastCallback(WidgetViewPodcast view, StatsManager statsManager){
        view.statsManager = statsManager;
    }

    public static void setPodcastObserver(WidgetViewPodcast view, ContentRepository contentRepository){
        view.contentRepository = contentRepository;
    }

    public static void setPodcastHandler(WidgetViewPodcast view, ViewUtil viewUtil){
        view.viewUtil = viewUtil;
    }
}
