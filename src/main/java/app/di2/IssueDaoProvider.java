/*
 * Adapts AppComponent.issueDao to Dagger's Factory contract. get() looks up a Context from
 * contextProvider and forwards it to the static provide along with the stored component.
 */
package app.di2;

import android.content.Context;
import app.issue.dao.IssueDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the IssueDao from the app component's issueDao method, passing the context that each get()
 * resolves. This class keeps no copy.
 */
public final class IssueDaoProvider implements Factory {
    private final AppComponent component;
    private final Provider contextProvider;

    public IssueDaoProvider(AppComponent component, Provider contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    public static IssueDaoProvider create(AppComponent component, Provider contextProvider) {
        return new IssueDaoProvider(component, contextProvider);
    }

    public static IssueDao provide(AppComponent instance, Context context) {
        // checkNotNullFromProvides throws NullPointerException on a null issueDao result.
        IssueDao k = Preconditions.checkNotNullFromProvides(instance.issueDao(context));
        return k;
    }

    @Override
    public IssueDao get() {
        // The cast is required because contextProvider is a raw Provider returning Object.
        return provide(component, (Context) contextProvider.get());
    }
}
