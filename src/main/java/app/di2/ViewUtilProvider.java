/*
 * Dagger factory that obtains a ViewUtil from a service component's viewUtil method, using a
 * Context read from the stored provider on each get call.
 */
package app.di2;

import android.content.Context;
import app.content.ViewUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ViewUtilProvider implements Factory {
    private final ServiceComponent component;
    private final Provider contextProvider;

    public ViewUtilProvider(ServiceComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static ViewUtilProvider create(ServiceComponent component, Provider contextProvider) {
        return new ViewUtilProvider(component, contextProvider);
    }

    public static ViewUtil provide(ServiceComponent instance, Context context) {
        // checkNotNullFromProvides throws NullPointerException if viewUtil returns null.
        ViewUtil viewUtil = Preconditions.checkNotNullFromProvides(instance.viewUtil(context));
        return viewUtil;
    }

    @Override
    public ViewUtil get() {
        // The provider's value must be a Context, or the cast throws ClassCastException.
        return provide(component, (Context) contextProvider.get());
    }
}
