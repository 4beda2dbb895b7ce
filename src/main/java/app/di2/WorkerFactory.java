package app.di2;

import m8.b_2;
import m8.d_2;
import notification.NotificationHelper;

/**
 * Supplies the NotificationHelper from AppComponent. The component is asked again on every get().
 */
public final class WorkerFactory implements b_2<NotificationHelper> {
  private final AppComponent component;

  public WorkerFactory(AppComponent component) {
    this.component = component;
  }

  public static WorkerFactory create(AppComponent component) {
    return new WorkerFactory(component);
  }

  public static NotificationHelper provideWorker(AppComponent component) {
    return d_2.d(component.notificationHelper());
  }

  @Override
  public NotificationHelper get() {
    return provideWorker(component);
  }
}
