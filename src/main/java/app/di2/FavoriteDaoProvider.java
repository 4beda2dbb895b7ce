/*
 * Presents AppComponent.favoriteDao as a Dagger Factory. create and the constructor just store the
 * component and contextProvider, and get() resolves a Context and calls the static provide.
 */
package app.di2;

import android.content.Context;
import app.issue.dao.FavoriteDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the FavoriteDao from the app component's favoriteDao method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class FavoriteDaoProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public FavoriteDaoProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static FavoriteDaoProvider create(AppComponent component, Provider contextProvider) {
        return new FavoriteDaoProvider(component, contextProvider);
    }
    public static FavoriteDao provide(AppComponent instance, Context context) {
        // Rejects a null favoriteDao result with NullPointerException.
        FavoriteDao v = Preconditions.checkNotNullFromProvides(instance.favoriteDao(context));
        return v;
    }

    @Override
    public FavoriteDao get() {
        // Throws ClassCastException if contextProvider yields a non-Context value.
        return provide(component, (Context) contextProvider.get());
    }
}
