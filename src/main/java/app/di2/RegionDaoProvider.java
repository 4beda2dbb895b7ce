/*
 * Bridges AppComponent.regionDao to Dagger's Factory interface. The static provide makes the call,
 * and get() supplies it with the stored component and a freshly resolved Context.
 */
package app.di2;

import android.content.Context;
import app.issue.dao.RegionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the RegionDao from the app component's regionDao method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class RegionDaoProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public RegionDaoProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static RegionDaoProvider create(AppComponent component, Provider contextProvider) {
        return new RegionDaoProvider(component, contextProvider);
    }
    public static RegionDao provide(AppComponent instance, Context context) {
        // A null regionDao result throws NullPointerException.
        RegionDao rr = Preconditions.checkNotNullFromProvides(instance.regionDao(context));
        return rr;
    }

    @Override
    public RegionDao get() {
        // The cast is needed because contextProvider is a raw Provider.
        return provide(component, (Context) contextProvider.get());
    }
}
