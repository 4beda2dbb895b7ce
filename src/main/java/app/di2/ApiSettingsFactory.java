/*
 * Supplies the API settings by calling the component's settings(). That method builds a new
 * Settings on each call from the stored override URL, or else the bundled one.
 */
package app.di2;

import api.Settings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies api.Settings from AppComponent. Every get() asks the component again.
 */
public final class ApiSettingsFactory implements Factory<Settings> {
  private final AppComponent component;

  public ApiSettingsFactory(AppComponent component) {
    this.component = component;
  }

  public static ApiSettingsFactory create(AppComponent component) {
    return new ApiSettingsFactory(component);
  }

  public static Settings provideSettings(AppComponent component) {
    // A null from the component fails here at once, not later where the settings are used.
    return Preconditions.checkNotNullFromProvides(component.settings());
  }

  @Override
  public Settings get() {
    return provideSettings(component);
  }
}
