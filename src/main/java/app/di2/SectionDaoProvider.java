/*
 * Adapts AppComponent.sectionDao to Dagger's Factory contract. get() resolves a Context through
 * contextProvider and passes it to the static provide with the stored component.
 */
package app.di2;

import android.content.Context;
import app.issue.dao.SectionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the SectionDao from the app component's sectionDao method, passing the context that each
 * get() resolves. This class keeps no copy.
 */
public final class SectionDaoProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public SectionDaoProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static SectionDaoProvider create(AppComponent component, Provider contextProvider) {
        return new SectionDaoProvider(component, contextProvider);
    }
    public static SectionDao provide(AppComponent instance, Context context) {
        // checkNotNullFromProvides throws NullPointerException if sectionDao yields null.
        SectionDao u = Preconditions.checkNotNullFromProvides(instance.sectionDao(context));
        return u;
    }

    @Override
    public SectionDao get() {
        // Fails with ClassCastException when contextProvider does not supply a Context.
        return provide(component, (Context) contextProvider.get());
    }
}
