package app.di2;

import android.content.Context;
import local.Config;
import m8.b_2;
import m8.d_2;
import t9.a_2;

/**
 * Builds local.Config from a Context through AppComponent. The Context provider is read only when
 * get() is called.
 */
public final class ConfigFactory implements b_2<Config> {
  private final AppComponent component;

  private final a_2<Context> contextProvider;

  public ConfigFactory(AppComponent component, a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static ConfigFactory create(AppComponent component, a_2<Context> contextProvider) {
    return new ConfigFactory(component, contextProvider);
  }

  public static Config provideConfig(AppComponent component, Context context) {
    return d_2.d(component.config(context));
  }

  @Override
  public Config get() {
    return provideConfig(component, contextProvider.get());
  }
}
