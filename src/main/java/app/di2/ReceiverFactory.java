package app.di2;

import android.content.Context;
import app.issue.dao.Receiver;
import m8.b_2;
import m8.d_2;
import t9.a_2;

/**
 * Builds local.Receiver from a Context through AppComponent. The Context provider is read on every
 * get(), never at construction.
 */
public final class ReceiverFactory implements b_2<Receiver> {
  private final AppComponent component;

  private final a_2<Context> contextProvider;

  public ReceiverFactory(AppComponent component, a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static ReceiverFactory create(AppComponent component, a_2<Context> contextProvider) {
    return new ReceiverFactory(component, contextProvider);
  }

  public static Receiver provideReceiver(AppComponent component, Context context) {
    return d_2.d(component.receiver(context));
  }

  @Override
  public Receiver get() {
    return provideReceiver(component, contextProvider.get());
  }
}
