/*
 * Bridges AppComponent.editionDao to Dagger's Factory interface. The static provide makes the
 * call, and get() feeds it a Context resolved from contextProvider each time.
 */
package app.di2;

import android.content.Context;
import app.issue.dao.EditionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the EditionDao from the app component's editionDao method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class EditionDaoProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public EditionDaoProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static EditionDaoProvider create(AppComponent component, Provider contextProvider) {
        return new EditionDaoProvider(component, contextProvider);
    }
    public static EditionDao provide(AppComponent instance, Context context) {
        // NullPointerException is thrown if editionDao returns null, so get() always yields a DAO.
        EditionDao n = Preconditions.checkNotNullFromProvides(instance.editionDao(context));
        return n;
    }

    @Override
    public EditionDao get() {
        // The raw Provider returns Object, hence the cast to Context.
        return provide(component, (Context) contextProvider.get());
    }
}
