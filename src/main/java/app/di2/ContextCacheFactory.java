package app.di2;

import android.content.Context;

import app.issue.dao.ContextCache;

/**
 * Supplies the ContextCache from AppComponent.contextCache. Each get() resolves the Context and
 * requests the cache again.
 */
public final class ContextCacheFactory implements m8.b_2<ContextCache> {
    private final AppComponent module;

    private final t9.a_2<Context> context;

    public ContextCacheFactory(AppComponent module, t9.a_2<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static ContextCacheFactory create(AppComponent module, t9.a_2<Context> context) {
        return new ContextCacheFactory(module, context);
    }

    public static ContextCache provideCache(AppComponent instance, Context context) {
        return m8.d_2.d(instance.contextCache(context));
    }

    @Override
    public ContextCache get() {
        return provideCache(module, context.get());
    }
}
