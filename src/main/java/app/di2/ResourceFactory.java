package app.di2;

import android.content.Context;
import helper.PreferencesHelper;
import m8.b_2;
import m8.d_2;
import t9.a_2;

/**
 * Builds helper.PreferencesHelper from a Context through ServiceComponent. It is separate from
 * local.Preferences, which PreferencesFactory builds through AppComponent.
 */
public final class ResourceFactory implements b_2<PreferencesHelper> {
  private final ServiceComponent component;

  private final a_2<Context> contextProvider;

  public ResourceFactory(ServiceComponent component, a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static ResourceFactory create(ServiceComponent component,
      a_2<Context> contextProvider) {
    return new ResourceFactory(component, contextProvider);
  }

  public static PreferencesHelper provideResource(ServiceComponent component, Context context) {
    return d_2.d(component.preferencesHelper(context));
  }

  @Override
  public PreferencesHelper get() {
    return provideResource(component, contextProvider.get());
  }
}
