package app.di2;

import android.app.Activity;

import app.issueopen.IssueOpenManager;
import app.issueopen.IssueOpenPresenter;

/**
 * Supplies an IssueOpenPresenter through AppContainer.presenter. PresenterFactory returns the same
 * type through FragmentComponent, so whichever factory is bound decides which component builds the
 * presenter.
 */
public final class ActivityPresenterFactory implements m8.b_2<IssueOpenPresenter> {
    private final AppContainer appContainer;

    private final t9.a_2<Activity> activity;

    private final t9.a_2<IssueOpenManager> issueOpenManager;

    public ActivityPresenterFactory(
            AppContainer appContainer,
            t9.a_2<Activity> activity,
            t9.a_2<IssueOpenManager> issueOpenManager) {

        this.appContainer = appContainer;
        this.activity = activity;
        this.issueOpenManager = issueOpenManager;
    }

    public static ActivityPresenterFactory create(
            AppContainer appContainer,
            t9.a_2<Activity> activity,
            t9.a_2<IssueOpenManager> issueOpenManager) {

        return new ActivityPresenterFactory(appContainer, activity, issueOpenManager);
    }

    public static IssueOpenPresenter providePresenter(
            AppContainer instance, Activity activity, IssueOpenManager issueOpenManager) {
        return m8.d_2.d(instance.presenter(activity, issueOpenManager));
    }

    /**
     * The Activity is resolved before the IssueOpenManager, and both are resolved again on every
     * call.
     */
    @Override
    public IssueOpenPresenter get() {
        return providePresenter(appContainer, activity.get(), issueOpenManager.get());
    }
}
