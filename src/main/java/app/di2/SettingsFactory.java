package app.di2;

import android.content.Context;

import app.issue.dao.SettingsStore;

/**
 * Supplies the SettingsStore from AppComponent.settings. Each get() resolves the Context and calls
 * settings again.
 */
public final class SettingsFactory implements m8.b_2<SettingsStore> {
    private final AppComponent module;

    private final t9.a_2<Context> context;

    public SettingsFactory(AppComponent module, t9.a_2<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static SettingsFactory create(AppComponent module, t9.a_2<Context> context) {
        return new SettingsFactory(module, context);
    }

    public static SettingsStore provideSettings(AppComponent instance, Context context) {
        return m8.d_2.d(instance.settings(context));
    }

    @Override
    public SettingsStore get() {
        return provideSettings(module, context.get());
    }
}
