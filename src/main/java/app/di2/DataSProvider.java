package app.di2;

import android.content.Context;
import app.issue.dao.PublicationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PublicationDao from the app component's dataS method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DataSProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public DataSProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataSProvider create(AppComponent component, Provider contextProvider) {
        return new DataSProvider(component, contextProvider);
    }
    public static PublicationDao provide(AppComponent instance, Context context) {
        PublicationDao s = (PublicationDao) Preconditions.checkNotNullFromProvides(instance.dataS(context));
        return s;
    }

    @Override
    public PublicationDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
