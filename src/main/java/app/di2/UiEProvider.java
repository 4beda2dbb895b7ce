package app.di2;

import android.content.Context;
import helper.ClientSettingsHelper;

/**
 * Supplies the ClientSettingsHelper from the service component's clientSettings method. The
 * Context is resolved on every get(), and nothing is kept here.
 */
public final class UiEProvider implements m8.b_2 {
    private final ServiceComponent component;
    private final t9.a_2 contextProvider;

    public UiEProvider(ServiceComponent component, t9.a_2 contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static UiEProvider create(ServiceComponent component, t9.a_2 contextProvider) {
        return new UiEProvider(component, contextProvider);
    }

    public static ClientSettingsHelper provide(ServiceComponent instance, Context context) {
        ClientSettingsHelper settings = (ClientSettingsHelper) m8.d_2.d(instance.clientSettings(context));
        return settings;
    }

    @Override
    public ClientSettingsHelper get() {
        return provide(component, (Context) contextProvider.get());
    }
}
