/*
 * Supplies an IssueOpenPresenter through a FragmentComponent rather than an AppContainer. get
 * fetches an Activity and an IssueOpenManager from their providers and passes them, via
 * providePresenter, to presenter on the component. It builds the same type as
 * ActivityPresenterFactory from the same two inputs, so which of the two is used depends on the
 * component that creates it.
 */
package app.di2;

import android.app.Activity;

import app.issueopen.IssueOpenManager;
import app.issueopen.IssueOpenPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PresenterFactory implements Factory<IssueOpenPresenter> {
    private final FragmentComponent fragmentComponent;

    private final Provider<Activity> activity;

    private final Provider<IssueOpenManager> issueOpenManager;

    public PresenterFactory(
            FragmentComponent fragmentComponent,
            Provider<Activity> activity,
            Provider<IssueOpenManager> issueOpenManager) {

        this.fragmentComponent = fragmentComponent;
        this.activity = activity;
        this.issueOpenManager = issueOpenManager;
    }

    public static PresenterFactory create(
            FragmentComponent fragmentComponent,
            Provider<Activity> activity,
            Provider<IssueOpenManager> issueOpenManager) {

        return new PresenterFactory(fragmentComponent, activity, issueOpenManager);
    }

    public static IssueOpenPresenter providePresenter(
            FragmentComponent instance, Activity activity, IssueOpenManager issueOpenManager) {

        // A null presenter result is rejected with NullPointerException by
        // checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(instance.presenter(activity, issueOpenManager));
    }

    @Override
    public IssueOpenPresenter get() {
        return providePresenter(fragmentComponent, activity.get(), issueOpenManager.get());
    }
}
