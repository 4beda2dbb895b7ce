/*
 * Supplies a RemoteLogApiService from a component's remoteLogService method, as a Dagger factory.
 * get pulls one value from each of the two stored providers, casts them, and hands them with the
 * component to the static provide, which rejects a null result.
 */
package app.di2;

import at.apa.pdfwlclient.data.remote.RemoteLogApiService;
import app.datamanager.BookmarkDataSource;
import app.remote.ApiServiceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RemoteLogServiceProvider implements Factory {
    private final AppComponent component;
    /**
     * Raw provider whose value get casts to ApiServiceFactory, so any other type fails with
     * ClassCastException.
     */
    private final Provider userProvider;
    /**
     * Raw provider whose value get casts to BookmarkDataSource.
     */
    private final Provider dispatcherProvider;

    public RemoteLogServiceProvider(AppComponent component, Provider userProvider, Provider dispatcherProvider) {
        this.component = component;
        this.userProvider = userProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static RemoteLogServiceProvider create(AppComponent component, Provider userProvider, Provider dispatcherProvider) {
        return new RemoteLogServiceProvider(component, userProvider, dispatcherProvider);
    }
    public static RemoteLogApiService provide(AppComponent instance, ApiServiceFactory user, BookmarkDataSource dispatcher) {
        // checkNotNullFromProvides throws NullPointerException if remoteLogService returns null,
        // so this method either returns a service or throws.
        RemoteLogApiService remoteLogService = Preconditions.checkNotNullFromProvides(instance.remoteLogService(user, dispatcher));
        return remoteLogService;
    }

    @Override
    public RemoteLogApiService get() {
        return provide(
                component,
                (ApiServiceFactory)userProvider.get(),
                (BookmarkDataSource)dispatcherProvider.get()
        );
    }
}
