package app.di2;

import android.content.Context;
import app.issue.dao.TeaserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the TeaserDao from the app component's dataX method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DataXProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public DataXProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataXProvider create(AppComponent component, Provider contextProvider) {
        return new DataXProvider(component, contextProvider);
    }
    public static TeaserDao provide(AppComponent instance, Context context) {
        TeaserDao x = (TeaserDao) Preconditions.checkNotNullFromProvides(instance.dataX(context));
        return x;
    }

    @Override
    public TeaserDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
