/*
 * Supplies the Clock returned by ServiceComponent.clock(); get() takes no dependencies and
 * delegates to provideClock, which rejects a null Clock with a NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import time.Clock;

public final class ClockFactory implements Factory<Clock> {
  private final ServiceComponent component;

  public ClockFactory(ServiceComponent component) {
    this.component = component;
  }

  public static ClockFactory create(ServiceComponent component) {
    return new ClockFactory(component);
  }

  public static Clock provideClock(ServiceComponent component) {
    return Preconditions.checkNotNullFromProvides(component.clock());
  }

  @Override
  public Clock get() {
    return provideClock(component);
  }
}
