package app.di2;

import android.content.Context;
import app.content.ViewUtil;

/**
 * Supplies the ViewUtil from the service component's viewUtil method. The Context is resolved anew
 * on every get(), and nothing is kept between calls.
 */
public final class ViewUtilProvider implements m8.b_2 {
    private final ServiceComponent component;
    private final t9.a_2 contextProvider;

    public ViewUtilProvider(ServiceComponent component, t9.a_2 contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static ViewUtilProvider create(ServiceComponent component, t9.a_2 contextProvider) {
        return new ViewUtilProvider(component, contextProvider);
    }

    public static ViewUtil provide(ServiceComponent instance, Context context) {
        ViewUtil viewUtil = (ViewUtil) m8.d_2.d(instance.viewUtil(context));
        return viewUtil;
    }

    @Override
    public ViewUtil get() {
        return provide(component, (Context) contextProvider.get());
    }
}
