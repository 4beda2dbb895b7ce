package app.di2;

import android.content.Context;
import app.datamanager.DataManager;
import stats.StatsManager;
import app.cover.CoverHelper;

/**
 * Builds the CoverHelper through the service component's dataE method from a Context, a
 * DataManager and a StatsManager. No instance is kept between calls.
 */
public final class UiCEProvider implements m8.b_2 {

    private final ServiceComponent component;
    private final t9.a_2 contextProvider;
    private final t9.a_2 hostProvider;
    private final t9.a_2 cacheProvider;

    public UiCEProvider(ServiceComponent component, t9.a_2 contextProvider, t9.a_2 hostProvider, t9.a_2 cacheProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
        this.hostProvider = hostProvider;
        this.cacheProvider = cacheProvider;
    }

    public static UiCEProvider create(ServiceComponent component, t9.a_2 contextProvider, t9.a_2 hostProvider, t9.a_2 cacheProvider) {
        return new UiCEProvider(component, contextProvider, hostProvider, cacheProvider);
    }
    public static CoverHelper provide(ServiceComponent instance, Context context, DataManager host, StatsManager cache) {
        CoverHelper coverHelper = (CoverHelper) m8.d_2.d(instance.dataE(context, host, cache));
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
