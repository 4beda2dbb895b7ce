/*
 * Supplies a Store by passing a provided Context to store on the AppComponent kept in module. Each
 * get call fetches the Context anew and calls store again. A null from store becomes a
 * NullPointerException through checkNotNullFromProvides instead of being returned.
 */
package app.di2;

import android.content.Context;

import app.issue.dao.Store;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StoreFactory implements Factory<Store> {
    private final AppComponent module;

    private final Provider<Context> context;

    public StoreFactory(AppComponent module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static StoreFactory create(AppComponent module, Provider<Context> context) {
        return new StoreFactory(module, context);
    }

    public static Store provideStore(AppComponent instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.store(context));
    }

    @Override
    public Store get() {
        return provideStore(module, context.get());
    }
}
