package app.di2;

import android.content.Context;

import app.issue.dao.IssueDao;

/**
 * Supplies the IssueDao from AppComponent.issueDao, and provideRepository returns that DAO. Each
 * get() resolves the Context and calls issueDao again.
 */
public final class RepositoryFactory implements m8.b_2<IssueDao> {
    private final AppComponent module;

    private final t9.a_2<Context> context;

    public RepositoryFactory(AppComponent module, t9.a_2<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static RepositoryFactory create(AppComponent module, t9.a_2<Context> context) {
        return new RepositoryFactory(module, context);
    }

    public static IssueDao provideRepository(AppComponent instance, Context context) {
        return m8.d_2.d(instance.issueDao(context));
    }

    @Override
    public IssueDao get() {
        return provideRepository(module, context.get());
    }
}
