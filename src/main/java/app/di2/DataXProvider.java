package app.di2;

import android.content.Context;
import app.issue.dao.TeaserDao;

/**
 * Supplies the TeaserDao from the app component's dataX method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DataXProvider implements m8.b_2 {
    private final AppComponent component;
    private final t9.a_2 contextProvider;

    public DataXProvider(AppComponent component, t9.a_2 contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataXProvider create(AppComponent component, t9.a_2 contextProvider) {
        return new DataXProvider(component, contextProvider);
    }
    public static TeaserDao provide(AppComponent instance, Context context) {
        TeaserDao x = (TeaserDao) m8.d_2.d(instance.dataX(context));
        return x;
    }

    @Override
    public TeaserDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
