/*
 * Supplies the NotificationHelper returned by AppComponent.notificationHelper(); get() delegates
 * to the static provideWorker, which turns a null result into a NullPointerException and keeps
 * nothing between calls.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import notification.NotificationHelper;

public final class WorkerFactory implements Factory<NotificationHelper> {
  private final AppComponent component;

  public WorkerFactory(AppComponent component) {
    this.component = component;
  }

  public static WorkerFactory create(AppComponent component) {
    return new WorkerFactory(component);
  }

  public static NotificationHelper provideWorker(AppComponent component) {
    return Preconditions.checkNotNullFromProvides(component.notificationHelper());
  }

  @Override
  public NotificationHelper get() {
    return provideWorker(component);
  }
}
