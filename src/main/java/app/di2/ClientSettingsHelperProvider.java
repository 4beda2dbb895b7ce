/*
 * Exposes ServiceComponent.clientSettings through Dagger's Factory interface. The constructor and
 * create keep the component and a context provider, and get() resolves the Context and delegates
 * to the static provide.
 */
package app.di2;

import android.content.Context;
import helper.ClientSettingsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ClientSettingsHelper from the service component's clientSettings method. The
 * Context is resolved on every get(), and nothing is kept here.
 */
public final class ClientSettingsHelperProvider implements Factory {
    private final ServiceComponent component;
    private final Provider contextProvider;

    public ClientSettingsHelperProvider(ServiceComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static ClientSettingsHelperProvider create(ServiceComponent component, Provider contextProvider) {
        return new ClientSettingsHelperProvider(component, contextProvider);
    }

    public static ClientSettingsHelper provide(ServiceComponent instance, Context context) {
        // checkNotNullFromProvides turns a null result from clientSettings into a
        // NullPointerException.
        ClientSettingsHelper settings = Preconditions.checkNotNullFromProvides(instance.clientSettings(context));
        return settings;
    }

    @Override
    public ClientSettingsHelper get() {
        // The cast is needed because the raw Provider returns Object.
        return provide(component, (Context) contextProvider.get());
    }
}
