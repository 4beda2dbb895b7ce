/*
 * Dagger factory that builds a ContentRepository from nine dependencies plus the service
 * component. The constructor stores ten providers by position, and get draws one value from each,
 * casts it to the type of the matching provide parameter, and forwards them to the static provide.
 * Because the providers are raw, a provider passed in the wrong slot still compiles and only fails
 * when get casts its value.
 */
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

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScreenPresenterFactory implements Factory {
    private final ServiceComponent component;
    private final Provider contextProvider;
    /**
     * hostProvider through loggerProvider must yield DataManager, PreferencesHelper, AssetsHelper,
     * ClientSettingsHelper, LoginHelper, StatsManager, DateUtils and PrivacyManager respectively,
     * matching the casts in get.
     */
    private final Provider hostProvider;
    private final Provider gatewayProvider;
    private final Provider settingsProvider;
    private final Provider routerProvider;
    private final Provider eventsProvider;
    private final Provider storeProvider;
    private final Provider sessionProvider;
    private final Provider loggerProvider;

    /**
     * Arguments bind by position: for example, swapping hostProvider and gatewayProvider would
     * make get cast a PreferencesHelper to DataManager and throw ClassCastException.
     */
    public ScreenPresenterFactory(ServiceComponent component, Provider contextProvider, Provider hostProvider, Provider gatewayProvider, Provider settingsProvider, Provider routerProvider, Provider eventsProvider, Provider storeProvider, Provider sessionProvider, Provider loggerProvider) {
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

    public static ScreenPresenterFactory create(ServiceComponent component, Provider contextProvider, Provider hostProvider, Provider gatewayProvider, Provider settingsProvider, Provider routerProvider, Provider eventsProvider, Provider storeProvider, Provider sessionProvider, Provider loggerProvider) {
        return new ScreenPresenterFactory(component, contextProvider, hostProvider, gatewayProvider, settingsProvider, routerProvider, eventsProvider, storeProvider, sessionProvider, loggerProvider);
    }
    /**
     * Arguments go to contentRepository in this fixed order. Its result passes through
     * Preconditions.checkNotNullFromProvides.
     */
    public static ContentRepository provide(ServiceComponent instance, Context context, DataManager host, PreferencesHelper gateway, AssetsHelper settings, ClientSettingsHelper router, LoginHelper events, StatsManager store, DateUtils session, PrivacyManager logger) {
        ContentRepository screenPresenter = Preconditions.checkNotNullFromProvides(instance.contentRepository(context, host, gateway, settings, router, events, store, session, logger));
        return screenPresenter;
    }

    @Override
    public ContentRepository get() {
        // The casts must follow the parameter order of provide; every provider is queried on each
        // call and no result is stored in this class.
        return provide(component, (Context)contextProvider.get(),(DataManager)hostProvider.get(),(PreferencesHelper)gatewayProvider.get(),(AssetsHelper)settingsProvider.get(),(ClientSettingsHelper)routerProvider.get(),(LoginHelper)eventsProvider.get(),(StatsManager)storeProvider.get(),(DateUtils)sessionProvider.get(),(PrivacyManager)loggerProvider.get());
    }
}
