package app.di2;

import android.content.Context;
import app.content.ContentRepository;
import app.datamanager.DataManager;
import helper.AssetsHelper;
import helper.ClientSettingsHelper;
import helper.LoginHelper;
import helper.PreferencesHelper;
import stats.StatsManager;
import app.content.DateUtils;
import privacy.PrivacyManager;

/**
 * Builds the ContentRepository from the service component using nine injected providers. This
 * factory holds no result, so every get() resolves all nine again.
 */
public final class ScreenPresenterFactory implements m8.b_2 {
    private final ServiceComponent component;
    private final t9.a_2 contextProvider;
    private final t9.a_2 hostProvider;
    private final t9.a_2 gatewayProvider;
    private final t9.a_2 settingsProvider;
    private final t9.a_2 routerProvider;
    private final t9.a_2 eventsProvider;
    private final t9.a_2 storeProvider;
    private final t9.a_2 sessionProvider;
    private final t9.a_2 loggerProvider;

    /**
     * All nine providers share one declared type, so swapping two arguments still compiles. The
     * mistake only shows up as a ClassCastException in get().
     */
    public ScreenPresenterFactory(ServiceComponent component, t9.a_2 contextProvider, t9.a_2 hostProvider, t9.a_2 gatewayProvider, t9.a_2 settingsProvider, t9.a_2 routerProvider, t9.a_2 eventsProvider, t9.a_2 storeProvider, t9.a_2 sessionProvider, t9.a_2 loggerProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
        this.hostProvider = hostProvider;
        this.gatewayProvider = gatewayProvider;
        this.settingsProvider = settingsProvider;
        this.routerProvider = routerProvider;
        this.eventsProvider = eventsProvider;
        this.storeProvider = storeProvider;
        this.sessionProvider = sessionProvider;
        this.loggerProvider = loggerProvider;
    }

    public static ScreenPresenterFactory create(ServiceComponent component, t9.a_2 contextProvider, t9.a_2 hostProvider, t9.a_2 gatewayProvider, t9.a_2 settingsProvider, t9.a_2 routerProvider, t9.a_2 eventsProvider, t9.a_2 storeProvider, t9.a_2 sessionProvider, t9.a_2 loggerProvider) {
        return new ScreenPresenterFactory(component, contextProvider, hostProvider, gatewayProvider, settingsProvider, routerProvider, eventsProvider, storeProvider, sessionProvider, loggerProvider);
    }
    /**
     * Arguments go to contentRepository in this fixed order. Its result passes through m8.d_2.d
     * before the cast to ContentRepository.
     */
    public static ContentRepository provide(ServiceComponent instance, Context context, DataManager host, PreferencesHelper gateway, AssetsHelper settings, ClientSettingsHelper router, LoginHelper events, StatsManager store, DateUtils session, PrivacyManager logger) {
        ContentRepository screenPresenter = (ContentRepository) m8.d_2.d(instance.contentRepository(context, host, gateway, settings, router, events, store, session, logger));
        return screenPresenter;
    }

    @Override
    public ContentRepository get() {
        // Java evaluates these get() calls left to right, starting with contextProvider. If one
        // throws, the later providers are never asked and no repository is built.
        return provide(component, (Context)contextProvider.get(),(DataManager)hostProvider.get(),(PreferencesHelper)gatewayProvider.get(),(AssetsHelper)settingsProvider.get(),(ClientSettingsHelper)routerProvider.get(),(LoginHelper)eventsProvider.get(),(StatsManager)storeProvider.get(),(DateUtils)sessionProvider.get(),(PrivacyManager)loggerProvider.get());
    }
}
