/*
 * Adapts AppComponent.articleDao to Dagger's Factory contract. create and the constructor only
 * store the component and the context provider, and get() resolves a Context and routes it through
 * the static provide, which a caller already holding a Context can also use directly.
 */
package app.di2;

import android.content.Context;
import app.issue.dao.ArticleDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ArticleDao from the app component's articleDao method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class ArticleDaoProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public ArticleDaoProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static ArticleDaoProvider create(AppComponent component, Provider contextProvider) {
        return new ArticleDaoProvider(component, contextProvider);
    }
    public static ArticleDao provide(AppComponent instance, Context context) {
        // checkNotNullFromProvides throws NullPointerException if articleDao returns null, so a
        // DAO is always returned.
        ArticleDao o = Preconditions.checkNotNullFromProvides(instance.articleDao(context));
        return o;
    }

    @Override
    public ArticleDao get() {
        return provide(component, (Context) contextProvider.get());
    }
}
