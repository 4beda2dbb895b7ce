package app.di2;

import android.app.Activity;
import m8.b_2;
import m8.d_2;

/**
 * Supplies the Activity from the ActivityComponent kept in module. Each get() asks the component
 * again.
 */
public final class ActivityFactory implements b_2<Activity> {
  private final ActivityComponent module;

  public ActivityFactory(ActivityComponent module) {
    this.module = module;
  }

  public static ActivityFactory create(ActivityComponent module) {
    return new ActivityFactory(module);
  }

  public static Activity provideActivity(ActivityComponent module) {
    return d_2.d(module.activity());
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }
}
