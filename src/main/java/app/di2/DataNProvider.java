package app.di2;

import android.content.Context;
import app.issue.dao.EditionDao;

/**
 * Supplies the EditionDao from the app component's dataN method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DataNProvider implements m8.b_2 {
    private final AppComponent component;
    private final t9.a_2 contextProvider;

    public DataNProvider(AppComponent component, t9.a_2 contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataNProvider create(AppComponent component, t9.a_2 contextProvider) {
        return new DataNProvider(component, contextProvider);
    }
    public static EditionDao provide(AppComponent instance, Context context) {
        EditionDao n = (EditionDao) m8.d_2.d(instance.dataN(context));
        return n;
    }

    @Override
    public EditionDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
