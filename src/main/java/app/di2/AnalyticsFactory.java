package app.di2;

import android.content.Context;
import helper.AssetsHelper;
import m8.b_2;
import m8.d_2;
import network.NetworkHelper;
import t9.a_2;

/**
 * Builds a NetworkHelper from a Context and an AssetsHelper through AppComponent.
 */
public final class AnalyticsFactory implements b_2<NetworkHelper> {
  private final AppComponent component;

  private final a_2<Context> contextProvider;

  private final a_2<AssetsHelper> optionsProvider;

  public AnalyticsFactory(AppComponent component, a_2<Context> contextProvider,
      a_2<AssetsHelper> optionsProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.optionsProvider = optionsProvider;
  }

  public static AnalyticsFactory create(AppComponent component,
      a_2<Context> contextProvider, a_2<AssetsHelper> optionsProvider) {
    return new AnalyticsFactory(component, contextProvider, optionsProvider);
  }

  public static NetworkHelper provideAnalytics(AppComponent component, Context context,
      AssetsHelper options) {
    return d_2.d(component.networkHelper(context, options));
  }

  /**
   * optionsProvider supplies the AssetsHelper. The Context is read first, and both providers are
   * read again on every call.
   */
  @Override
  public NetworkHelper get() {
    return provideAnalytics(component, contextProvider.get(), optionsProvider.get());
  }
}
