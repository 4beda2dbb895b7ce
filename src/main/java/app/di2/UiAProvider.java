package app.di2;

import android.content.Context;
import helper.AssetsHelper;

/**
 * Supplies the AssetsHelper from the service component's assetsHelper method. The Context is
 * resolved on every get(), and no instance is kept here.
 */
public final class UiAProvider implements m8.b_2 {
    private final ServiceComponent component;
    private final t9.a_2 contextProvider;

    public UiAProvider(ServiceComponent component, t9.a_2 contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static UiAProvider create(ServiceComponent component, t9.a_2 contextProvider) {
        return new UiAProvider(component, contextProvider);
    }

    public static AssetsHelper provide(ServiceComponent instance, Context context) {
        AssetsHelper settings = (AssetsHelper) m8.d_2.d(instance.assetsHelper(context));
        return settings;
    }

    @Override
    public AssetsHelper get() {
        return provide(component, (Context) contextProvider.get());
    }
}
