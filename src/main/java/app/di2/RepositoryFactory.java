/*
 * Supplies an IssueDao by passing a provided Context to issueDao on the stored AppComponent, which
 * is kept in the field named module. Each get call fetches the Context and calls issueDao again,
 * so sharing one DAO across calls is up to the component. A null result becomes a
 * NullPointerException.
 */
package app.di2;

import android.content.Context;

import app.issue.dao.IssueDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<IssueDao> {
    private final AppComponent module;

    private final Provider<Context> context;

    public RepositoryFactory(AppComponent module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static RepositoryFactory create(AppComponent module, Provider<Context> context) {
        return new RepositoryFactory(module, context);
    }

    public static IssueDao provideRepository(AppComponent instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.issueDao(context));
    }

    @Override
    public IssueDao get() {
        return provideRepository(module, context.get());
    }
}
