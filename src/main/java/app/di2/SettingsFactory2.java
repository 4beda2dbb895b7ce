package app.di2;

import api.Settings;
import m8.b_2;
import m8.d_2;

/**
 * Supplies api.Settings from AppComponent. Every get() asks the component again.
 */
public final class SettingsFactory2 implements b_2<Settings> {
  private final AppComponent component;

  public SettingsFactory2(AppComponent component) {
    this.component = component;
  }

  public static SettingsFactory2 create(AppComponent component) {
    return new SettingsFactory2(component);
  }

  public static Settings provideSettings(AppComponent component) {
    return d_2.d(component.settings());
  }

  @Override
  public Settings get() {
    return provideSettings(component);
  }
}
