package app.di2;

import android.content.Context;
import app.issue.dao.CategoryDao;

/**
 * Supplies the CategoryDao from the app component's dataT method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DataTProvider implements m8.b_2 {
    private final AppComponent component;
    private final t9.a_2 contextProvider;

    public DataTProvider(AppComponent component, t9.a_2 contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataTProvider create(AppComponent component, t9.a_2 contextProvider) {
        return new DataTProvider(component, contextProvider);
    }
    public static CategoryDao provide(AppComponent instance, Context context) {
        CategoryDao t = (CategoryDao) m8.d_2.d(instance.dataT(context));
        return t;
    }

    @Override
    public CategoryDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
