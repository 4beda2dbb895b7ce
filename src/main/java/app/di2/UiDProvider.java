package app.di2;

import app.datamanager.DataManager;
import helper.PreferencesHelper;
import app.content.DateUtils;
import api.BookmarkSyncHelper;

/**
 * Builds the BookmarkSyncHelper from the service component out of a DataManager, a
 * PreferencesHelper and a DateUtils. It needs no Context.
 */
public final class UiDProvider implements m8.b_2 {

    private final ServiceComponent component;
    private final t9.a_2 hostProvider;
    private final t9.a_2 gatewayProvider;
    private final t9.a_2 sessionProvider;

    public UiDProvider(ServiceComponent component, t9.a_2 hostProvider, t9.a_2 gatewayProvider, t9.a_2 sessionProvider) {
        this.component = component;
        this.hostProvider = hostProvider;
        this.gatewayProvider = gatewayProvider;
        this.sessionProvider = sessionProvider;
    }

    public static UiDProvider create(ServiceComponent component, t9.a_2 hostProvider, t9.a_2 gatewayProvider, t9.a_2 sessionProvider) {
        return new UiDProvider(component, hostProvider, gatewayProvider, sessionProvider);
    }

    public static BookmarkSyncHelper provide(ServiceComponent instance, DataManager host, PreferencesHelper gateway, DateUtils session) {
        BookmarkSyncHelper syncHelper = (BookmarkSyncHelper) m8.d_2.d(instance.bookmarkSyncHelper(host, gateway, session));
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
