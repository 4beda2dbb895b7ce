/*
 * Exposes AppComponent.networkSettings as a Dagger Factory. No inputs are needed, so get() simply
 * calls the static provide with the stored component.
 */
package app.di2;

import app.remote.NetworkSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Takes no providers. Every get() calls the app component's networkSettings method with no arguments.
 */
public final class NetworkSettingsProvider implements Factory {
    private final AppComponent component;

    public NetworkSettingsProvider(AppComponent component) {
        this.component = component;
    }

    public static NetworkSettingsProvider create(AppComponent component) {
        return new NetworkSettingsProvider(component);
    }
    public static NetworkSettings provide(AppComponent instance) {
        // checkNotNullFromProvides throws NullPointerException if networkSettings returns null, so
        // get() always yields a value.
        NetworkSettings nn = Preconditions.checkNotNullFromProvides(instance.networkSettings());
        return nn;
    }

    @Override
    public NetworkSettings get() {
        return provide(component);
    }
}
