package app.di2;

import android.content.Context;
import app.issue.dao.RegionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the RegionDao from the app component's dataR method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DataRProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public DataRProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataRProvider create(AppComponent component, Provider contextProvider) {
        return new DataRProvider(component, contextProvider);
    }
    public static RegionDao provide(AppComponent instance, Context context) {
        RegionDao rr = (RegionDao) Preconditions.checkNotNullFromProvides(instance.dataR(context));
        return rr;
    }

    @Override
    public RegionDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
