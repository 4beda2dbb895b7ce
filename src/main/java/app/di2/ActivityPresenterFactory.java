/*
 * Supplies an IssueOpenPresenter by asking an AppContainer to build one from an Activity and an
 * IssueOpenManager. The container is fixed when the factory is built, while both inputs come
 * through providers. Each get call therefore pulls a fresh Activity and then a fresh
 * IssueOpenManager, passes them to providePresenter, and returns the container's result. Nothing
 * is cached, so every get call repeats both lookups and the container call.
 */
package app.di2;

import android.app.Activity;

import app.issueopen.IssueOpenManager;
import app.issueopen.IssueOpenPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityPresenterFactory implements Factory<IssueOpenPresenter> {
    private final AppContainer appContainer;

    private final Provider<Activity> activity;

    private final Provider<IssueOpenManager> issueOpenManager;

    public ActivityPresenterFactory(
            AppContainer appContainer,
            Provider<Activity> activity,
            Provider<IssueOpenManager> issueOpenManager) {

        this.appContainer = appContainer;
        this.activity = activity;
        this.issueOpenManager = issueOpenManager;
    }

    public static ActivityPresenterFactory create(
            AppContainer appContainer,
            Provider<Activity> activity,
            Provider<IssueOpenManager> issueOpenManager) {

        return new ActivityPresenterFactory(appContainer, activity, issueOpenManager);
    }

    public static IssueOpenPresenter providePresenter(
            AppContainer instance, Activity activity, IssueOpenManager issueOpenManager) {
        // A null from presenter makes checkNotNullFromProvides throw NullPointerException, so null
        // is never passed on.
        return Preconditions.checkNotNullFromProvides(instance.presenter(activity, issueOpenManager));
    }

    @Override
    public IssueOpenPresenter get() {
        return providePresenter(appContainer, activity.get(), issueOpenManager.get());
    }
}
