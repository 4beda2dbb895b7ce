/*
 * Wraps ActivityComponent.issueOpenPresenter as a typed Dagger Factory. The constructor keeps the
 * component and two typed providers, and get() resolves both and forwards them to the static
 * providePresenter.
 */
package app.di2;

import android.app.Activity;
import app.issueopen.IssueOpenManager;
import app.issueopen.IssueOpenPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds an IssueOpenPresenter from the Activity and an IssueOpenManager, through the
 * ActivityComponent kept in module.
 */
public final class IssueOpenPresenterFactory implements Factory<IssueOpenPresenter> {
  private final ActivityComponent module;

  /**
   * These providers are typed, so unlike the raw-typed providers in the other factories here,
   * get() needs no casts and a mismatched provider fails at compile time.
   */
  private final Provider<Activity> activityProvider;

  private final Provider<IssueOpenManager> listenerProvider;

  public IssueOpenPresenterFactory(ActivityComponent module, Provider<Activity> activityProvider,
      Provider<IssueOpenManager> listenerProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.listenerProvider = listenerProvider;
  }

  /**
   * Takes the same order as the constructor: component, activity provider, manager provider.
   */
  public static IssueOpenPresenterFactory create(ActivityComponent module,
      Provider<Activity> activityProvider, Provider<IssueOpenManager> listenerProvider) {
    return new IssueOpenPresenterFactory(module, activityProvider, listenerProvider);
  }

  public static IssueOpenPresenter providePresenter(ActivityComponent module, Activity activity,
      IssueOpenManager listener) {
    // A null issueOpenPresenter result throws NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(module.issueOpenPresenter(activity, listener));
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
