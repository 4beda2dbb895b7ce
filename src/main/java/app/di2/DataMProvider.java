package app.di2;

import android.content.Context;
import app.issue.dao.PageDao;

/**
 * Supplies the PageDao from the app component's dataM method, passing the context that each get()
 * resolves. This class keeps no copy.
 */
public final class DataMProvider implements m8.b_2 {
    private final AppComponent component;
    private final t9.a_2 contextProvider;

    public DataMProvider(AppComponent component, t9.a_2 contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataMProvider create(AppComponent component, t9.a_2 contextProvider) {
        return new DataMProvider(component, contextProvider);
    }
    public static PageDao provide(AppComponent instance, Context context) {
        PageDao m = (PageDao) m8.d_2.d(instance.dataM(context));
        return m;
    }

    @Override
    public PageDao get() {
        return provide(component, (Context) contextProvider.get());
    }

}
