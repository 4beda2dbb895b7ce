/*
 * Dagger factory for StorageManager: the constructor or create stores the component and three
 * providers, and get() unwraps them and hands the values to the static provide, which calls the
 * component's storageManager method. provide can also be called with ready values, skipping the
 * providers, and nothing here caches the result.
 */
package app.di2;

import android.content.Context;
import app.datamanager.DataManager;
import stats.StatsManager;
import app.storage.StorageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the StorageManager through the app component's storageManager method from a Context, a DataManager
 * and a StatsManager. Each of these is taken from its provider on every call.
 */
public final class StorageManagerProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;
    private final Provider hostProvider;
    private final Provider storeProvider;

    public StorageManagerProvider(AppComponent component, Provider contextProvider, Provider hostProvider, Provider storeProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
        this.hostProvider = hostProvider;
        this.storeProvider = storeProvider;
    }

    /**
     * Equivalent to the constructor and adds no checks, so a null argument surfaces only when
     * get() or provide runs.
     */
    public static StorageManagerProvider create(AppComponent component, Provider contextProvider, Provider hostProvider, Provider storeProvider) {
        return new StorageManagerProvider(component, contextProvider, hostProvider, storeProvider);
    }

    public static StorageManager provide(AppComponent instance, Context context, DataManager host, StatsManager store) {
        // checkNotNullFromProvides throws a NullPointerException when storageManager returns null,
        // so callers never receive null.
        StorageManager hd = Preconditions.checkNotNullFromProvides(instance.storageManager(context, host, store));
        return hd;
    }

    @Override
    public StorageManager get() {
        // hostProvider must yield a DataManager and storeProvider a StatsManager. Swapping them at
        // construction compiles but fails with ClassCastException here.
        return provide(component, (Context) contextProvider.get(), (DataManager) hostProvider.get(), (StatsManager) storeProvider.get());
    }
}
