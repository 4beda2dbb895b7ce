/*
 * Assigns six collaborators, including a CastRenderer and a TtsPlayer, to fields of a
 * WidgetViewVideoCast. Each static method touches one field only and validates nothing. Callers
 * may invoke them in any order, and a second call for the same field discards the first value.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.content.ContentRepository;
import app.content.ViewUtil;
import at.apa.pdfwlclient.audio.tts.TtsPlayer;
import cast.CastRenderer;
import helper.PreferencesHelper;
import stats.StatsManager;

public abstract class VideoCastWidgetSetters {

    public static void setCastRenderer(WidgetViewVideoCast view, CastRenderer castRenderer){
        view.castRenderer = castRenderer;
    }

    public static void setCastListener(WidgetViewVideoCast view, PreferencesHelper preferencesHelper){
        view.preferencesHelper = preferencesHelper;
    }

    public static void setCastCallback(WidgetViewVideoCast view, StatsManager statsManager){
        view.statsManager = statsManager;
    }

    /**
     * The view keeps the very TtsPlayer instance the caller passes, so later changes to that
     * player are seen through the view.
     */
    public static void setCastPlayer(WidgetViewVideoCast view, TtsPlayer ttsPlayer){
        view.ttsPlayer = ttsPlayer;
    }

    public static void setCastObserver(WidgetViewVideoCast view, ContentRepository contentRepository){
        view.contentRepository = contentRepository;
    }

    public static void setCastHandler(WidgetViewVideoCast view, ViewUtil viewUtil){
        view.viewUtil = viewUtil;
    }
}
