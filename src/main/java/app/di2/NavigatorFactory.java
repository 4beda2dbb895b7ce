package app.di2;

import m8.b_2;
import m8.d_2;
import navigation.Navigator;

/**
 * Supplies the Navigator from the ActivityComponent kept in module. Each get() asks the component
 * again.
 */
public final class NavigatorFactory implements b_2<Navigator> {
  private final ActivityComponent module;

  public NavigatorFactory(ActivityComponent module) {
    this.module = module;
  }

  public static NavigatorFactory create(ActivityComponent module) {
    return new NavigatorFactory(module);
  }

  public static Navigator provideNavigator(ActivityComponent module) {
    return d_2.d(module.navigator());
  }

  @Override
  public Navigator get() {
    return provideNavigator(module);
  }
}
