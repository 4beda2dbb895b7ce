package app.di2;

import android.content.Context;

import app.issue.dao.Store;

/**
 * Supplies the Store from AppComponent.store. Each get() resolves the Context and calls store
 * again.
 */
public final class StoreFactory implements m8.b_2<Store> {
    private final AppComponent module;

    private final t9.a_2<Context> context;

    public StoreFactory(AppComponent module, t9.a_2<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static StoreFactory create(AppComponent module, t9.a_2<Context> context) {
        return new StoreFactory(module, context);
    }

    public static Store provideStore(AppComponent instance, Context context) {
        return m8.d_2.d(instance.store(context));
    }

    @Override
    public Store get() {
        return provideStore(module, context.get());
    }
}
