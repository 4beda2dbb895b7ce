package app.di2;

import m8.b_2;
import m8.d_2;
import time.Clock;

/**
 * Supplies the Clock from ServiceComponent. Nothing is kept here, so each get() asks the
 * component.
 */
public final class ClockFactory implements b_2<Clock> {
  private final ServiceComponent component;

  public ClockFactory(ServiceComponent component) {
    this.component = component;
  }

  public static ClockFactory create(ServiceComponent component) {
    return new ClockFactory(component);
  }

  public static Clock provideClock(ServiceComponent component) {
    return d_2.d(component.clock());
  }

  @Override
  public Clock get() {
    return provideClock(component);
  }
}
