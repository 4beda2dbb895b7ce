/*
 * Dagger factory whose get reads a Context and a ViewUtil from its two raw providers, casts them,
 * and passes them with the stored component to the static provide.
 */
package app.di2;

import android.content.Context;
import app.content.ViewUtil;
import app.screen.ScreenLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the ScreenLoader through the activity component's screenLoader method. It needs both a Context
 * and a ViewUtil on every call.
 */
public final class ScreenLoaderProvider implements Factory {
    private final ActivityComponent component;
    private final Provider contextProvider;
    /**
     * Must yield a ViewUtil, since get casts its value to that type.
     */
    private final Provider optionsProvider;

    public ScreenLoaderProvider(ActivityComponent component, Provider contextProvider, Provider optionsProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
        this.optionsProvider = optionsProvider;
    }

    public static ScreenLoaderProvider create(ActivityComponent component, Provider contextProvider, Provider optionsProvider) {
        return new ScreenLoaderProvider(component, contextProvider, optionsProvider);
    }
    public static ScreenLoader provide(ActivityComponent instance, Context context, ViewUtil options) {
        // A null from screenLoader is turned into a NullPointerException, so this method either
        // returns a ScreenLoader or throws.
        ScreenLoader presenter = Preconditions.checkNotNullFromProvides(instance.screenLoader(context, options));
        return presenter;
    }

    @Override
    public ScreenLoader get() {
        // Each call asks both providers again, and nothing is cached in this class.
        return provide(component, (Context) contextProvider.get(), (ViewUtil) optionsProvider.get());
    }
}
