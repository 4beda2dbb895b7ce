package app.di2;

import api.Settings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies api.Settings from AppComponent. Every get() asks the component again.
 */
public final class SettingsFactory2 implements Factory<Settings> {
  private final AppComponent component;

  public SettingsFactory2(AppComponent component) {
    this.component = component;
  }

  public static SettingsFactory2 create(AppComponent component) {
    return new SettingsFactory2(component);
  }

  public static Settings provideSettings(AppComponent component) {
    return Preconditions.checkNotNullFromProvides(component.settings());
  }

  @Override
  public Settings get() {
    return provideSettings(component);
  }
}
