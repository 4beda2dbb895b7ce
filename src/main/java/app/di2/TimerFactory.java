/*
 * Supplies the Timer returned by ServiceComponent.timer(); get() needs no other dependency and
 * delegates to provideTimer, which throws a NullPointerException on a null Timer.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import time.Timer;

public final class TimerFactory implements Factory<Timer> {
  private final ServiceComponent component;

  public TimerFactory(ServiceComponent component) {
    this.component = component;
  }

  public static TimerFactory create(ServiceComponent component) {
    return new TimerFactory(component);
  }

  public static Timer provideTimer(ServiceComponent component) {
    return Preconditions.checkNotNullFromProvides(component.timer());
  }

  @Override
  public Timer get() {
    return provideTimer(component);
  }
}
