/*
 * Yields a Receiver from AppComponent.receiver, fed with a Context resolved from contextProvider
 * each time get() runs. The static provideReceiver holds both the component call and its null
 * check, which throws a NullPointerException.
 */
package app.di2;

import android.content.Context;
import app.issue.dao.Receiver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReceiverFactory implements Factory<Receiver> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public ReceiverFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static ReceiverFactory create(AppComponent component, Provider<Context> contextProvider) {
    return new ReceiverFactory(component, contextProvider);
  }

  public static Receiver provideReceiver(AppComponent component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.receiver(context));
  }

  /**
   * No Receiver is kept; each call asks the component again.
   */
  @Override
  public Receiver get() {
    return provideReceiver(component, contextProvider.get());
  }
}
