package app.di2;

import android.content.Context;
import local.Logger;
import m8.b_2;
import m8.d_2;
import t9.a_2;

/**
 * Builds local.Logger from a Context through AppComponent. The Context provider is read on each
 * get() rather than at construction.
 */
public final class LoggerFactory implements b_2<Logger> {
  private final AppComponent component;

  private final a_2<Context> contextProvider;

  public LoggerFactory(AppComponent component, a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static LoggerFactory create(AppComponent component, a_2<Context> contextProvider) {
    return new LoggerFactory(component, contextProvider);
  }

  public static Logger provideLogger(AppComponent component, Context context) {
    return d_2.d(component.logger(context));
  }

  @Override
  public Logger get() {
    return provideLogger(component, contextProvider.get());
  }
}
