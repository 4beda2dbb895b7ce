package app.di2;

import android.content.Context;
import app.issue.dao.FavoriteDao;

/**
 * Supplies the FavoriteDao from the app component's dataV method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DataVProvider implements m8.b_2 {
    private final AppComponent component;
    private final t9.a_2 contextProvider;

    public DataVProvider(AppComponent component, t9.a_2 contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataVProvider create(AppComponent component, t9.a_2 contextProvider) {
        return new DataVProvider(component, contextProvider);
    }
    public static FavoriteDao provide(AppComponent instance, Context context) {
        FavoriteDao v = (FavoriteDao) m8.d_2.d(instance.dataV(context));
        return v;
    }

    @Override
    public FavoriteDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
