/*
 * Makes AppComponent.publicationDao available as a Dagger Factory. create and the constructor
 * store the component and contextProvider, and get() resolves a Context for the static provide.
 */
package app.di2;

import android.content.Context;
import app.issue.dao.PublicationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PublicationDao from the app component's publicationDao method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class PublicationDaoProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public PublicationDaoProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static PublicationDaoProvider create(AppComponent component, Provider contextProvider) {
        return new PublicationDaoProvider(component, contextProvider);
    }
    public static PublicationDao provide(AppComponent instance, Context context) {
        // checkNotNullFromProvides raises NullPointerException when publicationDao returns null.
        PublicationDao s = Preconditions.checkNotNullFromProvides(instance.publicationDao(context));
        return s;
    }

    @Override
    public PublicationDao get() {
        // The raw Provider returns Object, so a non-Context value fails here with
        // ClassCastException.
        return provide(component, (Context) contextProvider.get());
    }
}
