/*
 * Builds a Logger from AppComponent.logger using a Context resolved from contextProvider; both
 * get() and the static provideLogger end in one null check, which throws a NullPointerException.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import local.Logger;

public final class LoggerFactory implements Factory<Logger> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public LoggerFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static LoggerFactory create(AppComponent component, Provider<Context> contextProvider) {
    return new LoggerFactory(component, contextProvider);
  }

  public static Logger provideLogger(AppComponent component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.logger(context));
  }

  /**
   * Resolves the Context on each call and keeps no Logger.
   */
  @Override
  public Logger get() {
    return provideLogger(component, contextProvider.get());
  }
}
