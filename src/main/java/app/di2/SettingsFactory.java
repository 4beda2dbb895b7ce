/*
 * Supplies a SettingsStore by passing a provided Context to settings on the stored AppComponent,
 * which is held in the field named module. get repeats the Context lookup and the settings call
 * each time. It returns the result only if it is not null; otherwise checkNotNullFromProvides
 * throws NullPointerException.
 */
package app.di2;

import android.content.Context;

import app.issue.dao.SettingsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsFactory implements Factory<SettingsStore> {
    private final AppComponent module;

    private final Provider<Context> context;

    public SettingsFactory(AppComponent module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static SettingsFactory create(AppComponent module, Provider<Context> context) {
        return new SettingsFactory(module, context);
    }

    public static SettingsStore provideSettings(AppComponent instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.settings(context));
    }

    @Override
    public SettingsStore get() {
        return provideSettings(module, context.get());
    }
}
