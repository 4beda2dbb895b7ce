package app.di2;

import android.content.Context;
import app.issue.dao.PageDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PageDao from the app component's dataM method, passing the context that each get()
 * resolves. This class keeps no copy.
 */
public final class DataMProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public DataMProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataMProvider create(AppComponent component, Provider contextProvider) {
        return new DataMProvider(component, contextProvider);
    }
    public static PageDao provide(AppComponent instance, Context context) {
        PageDao m = (PageDao) Preconditions.checkNotNullFromProvides(instance.dataM(context));
        return m;
    }

    @Override
    public PageDao get() {
        return provide(component, (Context) contextProvider.get());
    }

}
