/*
 * Makes AppComponent.categoryDao available as a Dagger Factory. The static provide carries the
 * call, and get() supplies it with a Context taken fresh from contextProvider.
 */
package app.di2;

import android.content.Context;
import app.issue.dao.CategoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the CategoryDao from the app component's categoryDao method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class CategoryDaoProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public CategoryDaoProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static CategoryDaoProvider create(AppComponent component, Provider contextProvider) {
        return new CategoryDaoProvider(component, contextProvider);
    }
    public static CategoryDao provide(AppComponent instance, Context context) {
        // Throws NullPointerException when categoryDao returns null.
        CategoryDao t = Preconditions.checkNotNullFromProvides(instance.categoryDao(context));
        return t;
    }

    @Override
    public CategoryDao get() {
        // Fails with ClassCastException if contextProvider yields something other than a Context.
        return provide(component, (Context) contextProvider.get());
    }
}
