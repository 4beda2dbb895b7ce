/*
 * Produces Preferences from AppComponent.preferences, supplying a Context resolved from
 * contextProvider. get() and the static providePreferences share the same call and null check, so
 * a null Preferences always ends in a NullPointerException.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import local.Preferences;

public final class PreferencesFactory implements Factory<Preferences> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public PreferencesFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static PreferencesFactory create(AppComponent component, Provider<Context> contextProvider) {
    return new PreferencesFactory(component, contextProvider);
  }

  public static Preferences providePreferences(AppComponent component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.preferences(context));
  }

  /**
   * Resolves the Context anew and keeps no Preferences between calls.
   */
  @Override
  public Preferences get() {
    return providePreferences(component, contextProvider.get());
  }
}
