package app.di2;

import android.content.Context;
import app.issue.dao.EditionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the EditionDao from the app component's dataN method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DataNProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public DataNProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataNProvider create(AppComponent component, Provider contextProvider) {
        return new DataNProvider(component, contextProvider);
    }
    public static EditionDao provide(AppComponent instance, Context context) {
        EditionDao n = (EditionDao) Preconditions.checkNotNullFromProvides(instance.dataN(context));
        return n;
    }

    @Override
    public EditionDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
