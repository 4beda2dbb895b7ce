/*
 * Connects ServiceComponent.assetsHelper to Dagger's Factory interface. get() fetches a Context,
 * casts it and hands it to the static provide, which makes the actual call.
 */
package app.di2;

import android.content.Context;
import helper.AssetsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the AssetsHelper from the service component's assetsHelper method. The Context is
 * resolved on every get(), and no instance is kept here.
 */
public final class AssetsHelperProvider implements Factory {
    private final ServiceComponent component;
    private final Provider contextProvider;

    public AssetsHelperProvider(ServiceComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static AssetsHelperProvider create(ServiceComponent component, Provider contextProvider) {
        return new AssetsHelperProvider(component, contextProvider);
    }

    public static AssetsHelper provide(ServiceComponent instance, Context context) {
        // A null result from assetsHelper becomes a NullPointerException here.
        AssetsHelper settings = Preconditions.checkNotNullFromProvides(instance.assetsHelper(context));
        return settings;
    }

    @Override
    public AssetsHelper get() {
        // The raw Provider yields Object, so a non-Context value fails this cast with
        // ClassCastException before assetsHelper runs.
        return provide(component, (Context) contextProvider.get());
    }
}
