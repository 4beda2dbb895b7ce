package app.di2;

import app.remote.NetworkSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Takes no providers. Every get() calls the app component's dataNn method with no arguments.
 */
public final class DataNnProvider implements Factory {
    private final AppComponent component;

    public DataNnProvider(AppComponent component) {
        this.component = component;
    }

    public static DataNnProvider create(AppComponent component) {
        return new DataNnProvider(component);
    }
    public static NetworkSettings provide(AppComponent instance) {
        NetworkSettings nn = (NetworkSettings) Preconditions.checkNotNullFromProvides(instance.dataNn());
        return nn;
    }

    @Override
    public NetworkSettings get() {
        return provide(component);
    }
}
