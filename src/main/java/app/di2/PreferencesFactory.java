package app.di2;

import android.content.Context;
import local.Preferences;
import m8.b_2;
import m8.d_2;
import t9.a_2;

/**
 * Builds local.Preferences from a Context through AppComponent. This type is separate from
 * helper.PreferencesHelper, which ResourceFactory provides.
 */
public final class PreferencesFactory implements b_2<Preferences> {
  private final AppComponent component;

  private final a_2<Context> contextProvider;

  public PreferencesFactory(AppComponent component, a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static PreferencesFactory create(AppComponent component, a_2<Context> contextProvider) {
    return new PreferencesFactory(component, contextProvider);
  }

  public static Preferences providePreferences(AppComponent component, Context context) {
    return d_2.d(component.preferences(context));
  }

  @Override
  public Preferences get() {
    return providePreferences(component, contextProvider.get());
  }
}
