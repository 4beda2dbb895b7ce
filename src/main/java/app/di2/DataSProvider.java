package app.di2;

import android.content.Context;
import app.issue.dao.PublicationDao;

/**
 * Supplies the PublicationDao from the app component's dataS method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DataSProvider implements m8.b_2 {
    private final AppComponent component;
    private final t9.a_2 contextProvider;

    public DataSProvider(AppComponent component, t9.a_2 contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataSProvider create(AppComponent component, t9.a_2 contextProvider) {
        return new DataSProvider(component, contextProvider);
    }
    public static PublicationDao provide(AppComponent instance, Context context) {
        PublicationDao s = (PublicationDao) m8.d_2.d(instance.dataS(context));
        return s;
    }

    @Override
    public PublicationDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
