package app.di2;

import android.content.Context;
import app.issue.dao.IssueDao;

/**
 * Supplies the IssueDao from the app component's dataK method, passing the context that each get()
 * resolves. This class keeps no copy.
 */
public final class DataKProvider implements m8.b_2 {
    private final AppComponent component;
    private final t9.a_2 contextProvider;

    public DataKProvider(AppComponent component, t9.a_2 contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DataKProvider create(AppComponent component, t9.a_2 contextProvider) {
        return new DataKProvider(component, contextProvider);
    }

    public static IssueDao provide(AppComponent instance, Context context) {
        IssueDao k = (IssueDao) m8.d_2.d(instance.dataK(context));
        return k;
    }

    @Override
    public IssueDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
