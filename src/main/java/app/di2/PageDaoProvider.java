/*
 * Connects AppComponent.pageDao to Dagger's Factory interface. get() takes a Context from
 * contextProvider, and the static provide makes the call on the stored component.
 */
package app.di2;

import android.content.Context;
import app.issue.dao.PageDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PageDao from the app component's pageDao method, passing the context that each get()
 * resolves. This class keeps no copy.
 */
public final class PageDaoProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public PageDaoProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static PageDaoProvider create(AppComponent component, Provider contextProvider) {
        return new PageDaoProvider(component, contextProvider);
    }
    public static PageDao provide(AppComponent instance, Context context) {
        // A null result from pageDao ends in NullPointerException rather than being returned.
        PageDao m = Preconditions.checkNotNullFromProvides(instance.pageDao(context));
        return m;
    }

    @Override
    public PageDao get() {
        // ClassCastException is thrown here if contextProvider gives a non-Context value.
        return provide(component, (Context) contextProvider.get());
    }

}
