/*
 * Produces a NetworkHelper by passing a Context and an AssetsHelper, each resolved from its own
 * Provider, to AppComponent.networkHelper. get() resolves both on every call and routes through
 * the static provideAnalytics, which throws a NullPointerException if the component returns null.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import helper.AssetsHelper;
import javax.inject.Provider;
import network.NetworkHelper;

public final class AnalyticsFactory implements Factory<NetworkHelper> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  private final Provider<AssetsHelper> optionsProvider;

  public AnalyticsFactory(AppComponent component, Provider<Context> contextProvider,
      Provider<AssetsHelper> optionsProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.optionsProvider = optionsProvider;
  }

  public static AnalyticsFactory create(AppComponent component,
      Provider<Context> contextProvider, Provider<AssetsHelper> optionsProvider) {
    return new AnalyticsFactory(component, contextProvider, optionsProvider);
  }

  /**
   * Static entry for callers that already hold resolved values; it performs the same null check as
   * get() without needing a factory instance.
   */
  public static NetworkHelper provideAnalytics(AppComponent component, Context context,
      AssetsHelper options) {
    return Preconditions.checkNotNullFromProvides(component.networkHelper(context, options));
  }

  @Override
  public NetworkHelper get() {
    return provideAnalytics(component, contextProvider.get(), optionsProvider.get());
  }
}
