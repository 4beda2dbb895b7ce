package app.di2;

import app.remote.ApiServiceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Takes no providers. Every get() calls the app component's dataJ method with no arguments.
 */
public final class DataJProvider implements Factory {
    private final AppComponent component;

    public DataJProvider(AppComponent component) {
        this.component = component;
    }

    public static DataJProvider create(AppComponent component) {
        return new DataJProvider(component);
    }
    public static ApiServiceFactory provide(AppComponent instance) {
        ApiServiceFactory j = (ApiServiceFactory) Preconditions.checkNotNullFromProvides(instance.dataJ());
        return j;
    }

    @Override
    public ApiServiceFactory get() {
        return provide(component);
    }
}
