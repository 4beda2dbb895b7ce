package app.di2;

import android.content.Context;
import app.issue.dao.FavoriteDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the FavoriteDao from the app component's dataV method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DataVProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public DataVProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataVProvider create(AppComponent component, Provider contextProvider) {
        return new DataVProvider(component, contextProvider);
    }
    public static FavoriteDao provide(AppComponent instance, Context context) {
        FavoriteDao v = (FavoriteDao) Preconditions.checkNotNullFromProvides(instance.dataV(context));
        return v;
    }

    @Override
    public FavoriteDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
