/*
 * Implements Dagger's Factory by asking the app component for an API service factory on every
 * get(). Because that component method builds a new Retrofit each time, every get() returns a
 * separate factory instead of a shared one.
 */
package app.di2;

import app.remote.ApiServiceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Takes no providers. Every get() calls the app component's apiServiceFactory method with no arguments.
 */
public final class ApiServiceFactoryProvider implements Factory {
    private final AppComponent component;

    public ApiServiceFactoryProvider(AppComponent component) {
        this.component = component;
    }

    public static ApiServiceFactoryProvider create(AppComponent component) {
        return new ApiServiceFactoryProvider(component);
    }
    public static ApiServiceFactory provide(AppComponent instance) {
        // checkNotNullFromProvides throws a NullPointerException if the component returns null.
        ApiServiceFactory j = Preconditions.checkNotNullFromProvides(instance.apiServiceFactory());
        return j;
    }

    @Override
    public ApiServiceFactory get() {
        return provide(component);
    }
}
