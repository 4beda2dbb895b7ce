package app.di2;

import android.content.Context;
import app.issue.dao.ArticleDao;

/**
 * Supplies the ArticleDao from the app component's dataO method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DataOProvider implements m8.b_2 {
    private final AppComponent component;
    private final t9.a_2 contextProvider;

    public DataOProvider(AppComponent component, t9.a_2 contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataOProvider create(AppComponent component, t9.a_2 contextProvider) {
        return new DataOProvider(component, contextProvider);
    }
    public static ArticleDao provide(AppComponent instance, Context context) {
        ArticleDao o = (ArticleDao) m8.d_2.d(instance.dataO(context));
        return o;
    }

    @Override
    public ArticleDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
