/*
 * Supplies the Activity held by an ActivityComponent: get() delegates to the static
 * provideActivity, which reads module.activity() and throws a NullPointerException instead of
 * returning a null Activity.
 */
package app.di2;

import android.app.Activity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory implements Factory<Activity> {
  private final ActivityComponent module;

  public ActivityFactory(ActivityComponent module) {
    this.module = module;
  }

  public static ActivityFactory create(ActivityComponent module) {
    return new ActivityFactory(module);
  }

  public static Activity provideActivity(ActivityComponent module) {
    return Preconditions.checkNotNullFromProvides(module.activity());
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }
}
