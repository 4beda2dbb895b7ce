package app.di2;

import android.content.Context;
import app.content.ViewUtil;
import app.screen.ScreenLoader;

/**
 * Builds the ScreenLoader through the activity component's dataA method. It needs both a Context
 * and a ViewUtil on every call.
 */
public final class ScreenLoaderProvider implements m8.b_2 {
    private final ActivityComponent component;
    private final t9.a_2 contextProvider;
    private final t9.a_2 optionsProvider;

    public ScreenLoaderProvider(ActivityComponent component, t9.a_2 contextProvider, t9.a_2 optionsProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
        this.optionsProvider = optionsProvider;
    }

    public static ScreenLoaderProvider create(ActivityComponent component, t9.a_2 contextProvider, t9.a_2 optionsProvider) {
        return new ScreenLoaderProvider(component, contextProvider, optionsProvider);
    }
    public static ScreenLoader provide(ActivityComponent instance, Context context, ViewUtil options) {
        ScreenLoader presenter = (ScreenLoader) m8.d_2.d(instance.dataA(context, options));
        return presenter;
    }

    @Override
    public ScreenLoader get() {
        // contextProvider must yield a Context and optionsProvider a ViewUtil. A provider of any
        // other type fails here with ClassCastException.
        return provide(component, (Context) contextProvider.get(), (ViewUtil) optionsProvider.get());
    }
}
