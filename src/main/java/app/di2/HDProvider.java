package app.di2;

import android.content.Context;
import app.datamanager.DataManager;
import stats.StatsManager;
import app.storage.StorageManager;

/**
 * Builds the StorageManager through the app component's hd method from a Context, a DataManager
 * and a StatsManager. Each of these is taken from its provider on every call.
 */
public final class HDProvider implements m8.b_2 {
    private final AppComponent component;
    private final t9.a_2 contextProvider;
    private final t9.a_2 hostProvider;
    private final t9.a_2 storeProvider;

    public HDProvider(AppComponent component, t9.a_2 contextProvider, t9.a_2 hostProvider, t9.a_2 storeProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
        this.hostProvider = hostProvider;
        this.storeProvider = storeProvider;
    }

    public static HDProvider create(AppComponent component, t9.a_2 contextProvider, t9.a_2 hostProvider, t9.a_2 storeProvider) {
        return new HDProvider(component, contextProvider, hostProvider, storeProvider);
    }

    public static StorageManager provide(AppComponent instance, Context context, DataManager host, StatsManager store) {
        StorageManager hd = (StorageManager) m8.d_2.d(instance.hd(context, host, store));
        return hd;
    }

    @Override
    public StorageManager get() {
        // hostProvider must yield a DataManager and storeProvider a StatsManager. Swapping them at
        // construction compiles but fails with ClassCastException here.
        return provide(component, (Context) contextProvider.get(), (DataManager) hostProvider.get(), (StatsManager) storeProvider.get());
    }
}
