/*
 * Produces a PreferencesHelper from ServiceComponent.preferencesHelper, supplying a Context
 * resolved from contextProvider. get() routes through the static provideResource, so the call and
 * its null check, which throws a NullPointerException, live in one place.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import helper.PreferencesHelper;
import javax.inject.Provider;

public final class ResourceFactory implements Factory<PreferencesHelper> {
  private final ServiceComponent component;

  private final Provider<Context> contextProvider;

  public ResourceFactory(ServiceComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static ResourceFactory create(ServiceComponent component,
      Provider<Context> contextProvider) {
    return new ResourceFactory(component, contextProvider);
  }

  public static PreferencesHelper provideResource(ServiceComponent component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.preferencesHelper(context));
  }

  /**
   * Resolves the Context on every call and keeps no PreferencesHelper between calls.
   */
  @Override
  public PreferencesHelper get() {
    return provideResource(component, contextProvider.get());
  }
}
