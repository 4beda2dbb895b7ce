package app.di2;

import android.content.Context;
import app.issue.dao.RegionDao;

/**
 * Supplies the RegionDao from the app component's dataR method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DataRProvider implements m8.b_2 {
    private final AppComponent component;
    private final t9.a_2 contextProvider;

    public DataRProvider(AppComponent component, t9.a_2 contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataRProvider create(AppComponent component, t9.a_2 contextProvider) {
        return new DataRProvider(component, contextProvider);
    }
    public static RegionDao provide(AppComponent instance, Context context) {
        RegionDao rr = (RegionDao) m8.d_2.d(instance.dataR(context));
        return rr;
    }

    @Override
    public RegionDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
