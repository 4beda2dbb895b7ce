/*
 * Yields a Config from AppComponent.config, fed with a Context resolved from contextProvider each
 * time get() runs; the static provideConfig holds the call and its null check, which throws a
 * NullPointerException.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import local.Config;

public final class ConfigFactory implements Factory<Config> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public ConfigFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static ConfigFactory create(AppComponent component, Provider<Context> contextProvider) {
    return new ConfigFactory(component, contextProvider);
  }

  public static Config provideConfig(AppComponent component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.config(context));
  }

  /**
   * No Config is cached, so each call asks the component again.
   */
  @Override
  public Config get() {
    return provideConfig(component, contextProvider.get());
  }
}
