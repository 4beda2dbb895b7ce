package app.di2;

import at.apa.pdfwlclient.data.remote.RemoteLogApiService;
import app.datamanager.BookmarkDataSource;
import app.remote.ApiServiceFactory;

/**
 * Builds the RemoteLogApiService through the app component from an ApiServiceFactory and a
 * BookmarkDataSource. Both are resolved again on each get().
 */
public final class RemoteLogServiceProvider implements m8.b_2 {
    private final AppComponent component;
    private final t9.a_2 userProvider;
    private final t9.a_2 dispatcherProvider;

    public RemoteLogServiceProvider(AppComponent component, t9.a_2 userProvider, t9.a_2 dispatcherProvider) {
        this.component = component;
        this.userProvider = userProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static RemoteLogServiceProvider create(AppComponent component, t9.a_2 userProvider, t9.a_2 dispatcherProvider) {
        return new RemoteLogServiceProvider(component, userProvider, dispatcherProvider);
    }
    public static RemoteLogApiService provide(AppComponent instance, ApiServiceFactory user, BookmarkDataSource dispatcher) {
        RemoteLogApiService remoteLogService = (RemoteLogApiService) m8.d_2.d(instance.remoteLogService(user, dispatcher));
        return remoteLogService;
    }

    @Override
    public RemoteLogApiService get() {
        // userProvider must yield an ApiServiceFactory and dispatcherProvider a
        // BookmarkDataSource. Any other type fails at the cast.
        return provide(
                component,
                (ApiServiceFactory)userProvider.get(),
                (BookmarkDataSource)dispatcherProvider.get()
        );
    }
}
