/*
 * Wraps ServiceComponent.coverHelper as a Dagger Factory. get() pulls a Context, a DataManager and
 * a StatsManager from the stored providers, casts each one, and hands them to the static provide,
 * which calls the component.
 */
package app.di2;

import android.content.Context;
import app.datamanager.DataManager;
import stats.StatsManager;
import app.cover.CoverHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the CoverHelper through the service component's coverHelper method from a Context, a
 * DataManager and a StatsManager. No instance is kept between calls.
 */
public final class CoverHelperProvider implements Factory {

    private final ServiceComponent component;
    private final Provider contextProvider;
    /**
     * hostProvider supplies the DataManager.
     */
    private final Provider hostProvider;
    /**
     * cacheProvider supplies the StatsManager.
     */
    private final Provider cacheProvider;

    /**
     * The arguments are positional and untyped, so the caller must pass the context, host and
     * cache providers in this order.
     */
    public CoverHelperProvider(ServiceComponent component, Provider contextProvider, Provider hostProvider, Provider cacheProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
        this.hostProvider = hostProvider;
        this.cacheProvider = cacheProvider;
    }

    public static CoverHelperProvider create(ServiceComponent component, Provider contextProvider, Provider hostProvider, Provider cacheProvider) {
        return new CoverHelperProvider(component, contextProvider, hostProvider, cacheProvider);
    }
    /**
     * Can be called directly when the three values are already at hand, skipping the providers.
     */
    public static CoverHelper provide(ServiceComponent instance, Context context, DataManager host, StatsManager cache) {
        // A null result from coverHelper throws NullPointerException rather than being returned.
        CoverHelper coverHelper = Preconditions.checkNotNullFromProvides(instance.coverHelper(context, host, cache));
        return coverHelper;
    }

    @Override
    public CoverHelper get() {
        // Casts follow constructor order: context, host, cache. Since all three providers share
        // one type, a swapped argument only fails here.
        return provide(
                component,
                (Context)contextProvider.get(),
                (DataManager)hostProvider.get(),
                (StatsManager)cacheProvider.get()
        );
    }
}
