/*
 * Wraps ServiceComponent.bookmarkSyncHelper as a Dagger Factory. Three raw providers are stored at
 * construction, and each get() pulls one value from each, casts the values and passes them through
 * the static provide to the component.
 */
package app.di2;

import app.datamanager.DataManager;
import helper.PreferencesHelper;
import app.content.DateUtils;
import api.BookmarkSyncHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the BookmarkSyncHelper from the service component out of a DataManager, a
 * PreferencesHelper and a DateUtils. It needs no Context.
 */
public final class BookmarkSyncHelperProvider implements Factory {

    private final ServiceComponent component;
    /**
     * hostProvider must supply the DataManager, gatewayProvider the PreferencesHelper and
     * sessionProvider the DateUtils.
     */
    private final Provider hostProvider;
    private final Provider gatewayProvider;
    private final Provider sessionProvider;

    /**
     * All three providers have the same raw type, so the compiler accepts them in any order, and a
     * swap shows up only as a ClassCastException in get().
     */
    public BookmarkSyncHelperProvider(ServiceComponent component, Provider hostProvider, Provider gatewayProvider, Provider sessionProvider) {
        this.component = component;
        this.hostProvider = hostProvider;
        this.gatewayProvider = gatewayProvider;
        this.sessionProvider = sessionProvider;
    }

    public static BookmarkSyncHelperProvider create(ServiceComponent component, Provider hostProvider, Provider gatewayProvider, Provider sessionProvider) {
        return new BookmarkSyncHelperProvider(component, hostProvider, gatewayProvider, sessionProvider);
    }

    public static BookmarkSyncHelper provide(ServiceComponent instance, DataManager host, PreferencesHelper gateway, DateUtils session) {
        // A null result from bookmarkSyncHelper throws NullPointerException instead of being
        // returned.
        BookmarkSyncHelper syncHelper = Preconditions.checkNotNullFromProvides(instance.bookmarkSyncHelper(host, gateway, session));
        return syncHelper;
    }

    @Override
    public BookmarkSyncHelper get() {
        // The order must match bookmarkSyncHelper's parameters. The three providers are asked left
        // to right, and a throw stops the later ones.
        return provide(
                component,
                (DataManager) hostProvider.get(),
                (PreferencesHelper)gatewayProvider.get(),
                (DateUtils) sessionProvider.get());
    }
}
