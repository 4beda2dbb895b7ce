package app.di2;

import android.app.Activity;

import app.issueopen.IssueOpenManager;
import app.issueopen.IssueOpenPresenter;

/**
 * Supplies an IssueOpenPresenter through FragmentComponent.presenter. ActivityPresenterFactory
 * returns the same type through AppContainer, so the bound factory decides which component's
 * presenter method runs.
 */
public final class PresenterFactory implements m8.b_2<IssueOpenPresenter> {
    private final FragmentComponent fragmentComponent;

    private final t9.a_2<Activity> activity;

    private final t9.a_2<IssueOpenManager> issueOpenManager;

    public PresenterFactory(
            FragmentComponent fragmentComponent,
            t9.a_2<Activity> activity,
            t9.a_2<IssueOpenManager> issueOpenManager) {

        this.fragmentComponent = fragmentComponent;
        this.activity = activity;
        this.issueOpenManager = issueOpenManager;
    }

    public static PresenterFactory create(
            FragmentComponent fragmentComponent,
            t9.a_2<Activity> activity,
            t9.a_2<IssueOpenManager> issueOpenManager) {

        return new PresenterFactory(fragmentComponent, activity, issueOpenManager);
    }

    public static IssueOpenPresenter providePresenter(
            FragmentComponent instance, Activity activity, IssueOpenManager issueOpenManager) {

        return m8.d_2.d(instance.presenter(activity, issueOpenManager));
    }

    /**
     * The Activity is resolved before the IssueOpenManager on every call.
     */
    @Override
    public IssueOpenPresenter get() {
        return providePresenter(fragmentComponent, activity.get(), issueOpenManager.get());
    }
}
