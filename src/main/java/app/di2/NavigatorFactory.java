/*
 * Supplies the Navigator returned by ActivityComponent.navigator(); get() delegates to the static
 * provideNavigator, which turns a null Navigator into a NullPointerException and caches nothing.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navigation.Navigator;

public final class NavigatorFactory implements Factory<Navigator> {
  private final ActivityComponent module;

  public NavigatorFactory(ActivityComponent module) {
    this.module = module;
  }

  public static NavigatorFactory create(ActivityComponent module) {
    return new NavigatorFactory(module);
  }

  /**
   * Callable without a factory instance.
   */
  public static Navigator provideNavigator(ActivityComponent module) {
    return Preconditions.checkNotNullFromProvides(module.navigator());
  }

  @Override
  public Navigator get() {
    return provideNavigator(module);
  }
}
