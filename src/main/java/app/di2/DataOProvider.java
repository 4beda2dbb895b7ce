package app.di2;

import android.content.Context;
import app.issue.dao.ArticleDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ArticleDao from the app component's dataO method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DataOProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public DataOProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataOProvider create(AppComponent component, Provider contextProvider) {
        return new DataOProvider(component, contextProvider);
    }
    public static ArticleDao provide(AppComponent instance, Context context) {
        ArticleDao o = (ArticleDao) Preconditions.checkNotNullFromProvides(instance.dataO(context));
        return o;
    }

    @Override
    public ArticleDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
