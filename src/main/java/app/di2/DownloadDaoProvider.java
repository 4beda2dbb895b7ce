/*
 * Turns AppComponent.downloadDao into a Dagger Factory. get() obtains a Context from
 * contextProvider and passes it, with the stored component, to the static provide.
 */
package app.di2;

import android.content.Context;
import app.issue.dao.DownloadDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the DownloadDao from the app component's downloadDao method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class DownloadDaoProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public DownloadDaoProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static DownloadDaoProvider create(AppComponent component, Provider contextProvider) {
        return new DownloadDaoProvider(component, contextProvider);
    }
    public static DownloadDao provide(AppComponent instance, Context context) {
        // A null result from downloadDao is rejected with a NullPointerException.
        DownloadDao p = Preconditions.checkNotNullFromProvides(instance.downloadDao(context));
        return p;
    }

    @Override
    public DownloadDao get() {
        // A non-Context value from contextProvider throws ClassCastException here.
        return provide(component, (Context) contextProvider.get());
    }
}
