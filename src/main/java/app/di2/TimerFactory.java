package app.di2;

import m8.b_2;
import m8.d_2;
import time.Timer;

/**
 * Supplies the Timer from ServiceComponent. The component is asked again on every get().
 */
public final class TimerFactory implements b_2<Timer> {
  private final ServiceComponent component;

  public TimerFactory(ServiceComponent component) {
    this.component = component;
  }

  public static TimerFactory create(ServiceComponent component) {
    return new TimerFactory(component);
  }

  public static Timer provideTimer(ServiceComponent component) {
    return d_2.d(component.timer());
  }

  @Override
  public Timer get() {
    return provideTimer(component);
  }
}
