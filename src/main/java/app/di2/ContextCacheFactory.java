/*
 * Supplies a ContextCache by passing the Context from its provider to contextCache on the stored
 * AppComponent, which is held in the field named module. Each get call fetches the Context again
 * and calls contextCache again, so any reuse of one cache must come from the component itself. A
 * null result is turned into a NullPointerException.
 */
package app.di2;

import android.content.Context;

import app.issue.dao.ContextCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextCacheFactory implements Factory<ContextCache> {
    private final AppComponent module;

    private final Provider<Context> context;

    public ContextCacheFactory(AppComponent module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static ContextCacheFactory create(AppComponent module, Provider<Context> context) {
        return new ContextCacheFactory(module, context);
    }

    public static ContextCache provideCache(AppComponent instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.contextCache(context));
    }

    @Override
    public ContextCache get() {
        return provideCache(module, context.get());
    }
}
