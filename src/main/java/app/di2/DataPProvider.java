package app.di2;

import android.content.Context;
import app.issue.dao.DownloadDao;

/**
 * Supplies the DownloadDao from the app component's dataP method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DataPProvider implements m8.b_2 {
    private final AppComponent component;
    private final t9.a_2 contextProvider;

    public DataPProvider(AppComponent component, t9.a_2 contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataPProvider create(AppComponent component, t9.a_2 contextProvider) {
        return new DataPProvider(component, contextProvider);
    }
    public static DownloadDao provide(AppComponent instance, Context context) {
        DownloadDao p = (DownloadDao) m8.d_2.d(instance.dataP(context));
        return p;
    }

    @Override
    public DownloadDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
