/*
 * Dagger factory for TeaserDao: get() resolves the Context from its provider and passes it, with
 * the stored component, to the static provide, which calls teaserDao on every get().
 */
package app.di2;

import android.content.Context;
import app.issue.dao.TeaserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the TeaserDao from the app component's teaserDao method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class TeaserDaoProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public TeaserDaoProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static TeaserDaoProvider create(AppComponent component, Provider contextProvider) {
        return new TeaserDaoProvider(component, contextProvider);
    }
    public static TeaserDao provide(AppComponent instance, Context context) {
        // A null from teaserDao becomes a NullPointerException here rather than a null result.
        TeaserDao x = Preconditions.checkNotNullFromProvides(instance.teaserDao(context));
        return x;
    }

    @Override
    public TeaserDao get() {
        // The provider's value must be a Context, or the cast throws ClassCastException.
        return provide(component, (Context) contextProvider.get());
    }
}
