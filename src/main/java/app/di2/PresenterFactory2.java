package app.di2;

import android.app.Activity;
import app.issueopen.IssueOpenManager;
import app.issueopen.IssueOpenPresenter;
import m8.b_2;
import m8.d_2;
import t9.a_2;

/**
 * Builds an IssueOpenPresenter from the Activity and an IssueOpenManager, through the
 * ActivityComponent kept in module.
 */
public final class PresenterFactory2 implements b_2<IssueOpenPresenter> {
  private final ActivityComponent module;

  private final a_2<Activity> activityProvider;

  private final a_2<IssueOpenManager> listenerProvider;

  public PresenterFactory2(ActivityComponent module, a_2<Activity> activityProvider,
      a_2<IssueOpenManager> listenerProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.listenerProvider = listenerProvider;
  }

  public static PresenterFactory2 create(ActivityComponent module,
      a_2<Activity> activityProvider, a_2<IssueOpenManager> listenerProvider) {
    return new PresenterFactory2(module, activityProvider, listenerProvider);
  }

  public static IssueOpenPresenter providePresenter(ActivityComponent module, Activity activity,
      IssueOpenManager listener) {
    return d_2.d(module.issueOpenPresenter(activity, listener));
  }

  /**
   * listenerProvider supplies the IssueOpenManager. The Activity is read first, and both providers
   * are read again on each call.
   */
  @Override
  public IssueOpenPresenter get() {
    return providePresenter(module, activityProvider.get(), listenerProvider.get());
  }
}
