package app.di2;

import android.content.Context;
import app.issue.dao.SectionDao;

/**
 * Supplies the SectionDao from the app component's dataU method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DataUProvider implements m8.b_2 {
    private final AppComponent component;
    private final t9.a_2 contextProvider;

    public DataUProvider(AppComponent component, t9.a_2 contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataUProvider create(AppComponent component, t9.a_2 contextProvider) {
        return new DataUProvider(component, contextProvider);
    }
    public static SectionDao provide(AppComponent instance, Context context) {
        SectionDao u = (SectionDao) m8.d_2.d(instance.dataU(context));
        return u;
    }

    @Override
    public SectionDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
