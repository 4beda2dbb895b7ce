/*
 * Builds an ApiService from ApiSettings, PreferencesHelper and AssetsHelper by handing them to
 * AppComponent.apiService. Each get() call pulls fresh values from all three providers, in that
 * order, and forwards them through provideApiService, where a null service becomes a
 * NullPointerException.
 */
package app.di2;

import api.ApiSettings;
import at.apa.pdfwlclient.data.remote.ApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import helper.AssetsHelper;
import helper.PreferencesHelper;
import javax.inject.Provider;

public final class ApiServiceFactory implements Factory<ApiService> {
  private final AppComponent component;

  private final Provider<ApiSettings> settingsProvider;

  /**
   * This provider supplies the PreferencesHelper that fills the request parameter.
   */
  private final Provider<PreferencesHelper> requestProvider;

  private final Provider<AssetsHelper> optionsProvider;

  public ApiServiceFactory(AppComponent component, Provider<ApiSettings> settingsProvider,
      Provider<PreferencesHelper> requestProvider, Provider<AssetsHelper> optionsProvider) {
    this.component = component;
    this.settingsProvider = settingsProvider;
    this.requestProvider = requestProvider;
    this.optionsProvider = optionsProvider;
  }

  public static ApiServiceFactory create(AppComponent component,
      Provider<ApiSettings> settingsProvider, Provider<PreferencesHelper> requestProvider,
      Provider<AssetsHelper> optionsProvider) {
    return new ApiServiceFactory(component, settingsProvider, requestProvider, optionsProvider);
  }

  public static ApiService provideApiService(AppComponent component, ApiSettings settings,
      PreferencesHelper request, AssetsHelper options) {
    return Preconditions.checkNotNullFromProvides(component.apiService(settings, request, options));
  }

  /**
   * Java evaluates arguments left to right, so settings are resolved before preferences and
   * assets; nothing is cached between calls.
   */
  @Override
  public ApiService get() {
    return provideApiService(component, settingsProvider.get(), requestProvider.get(), optionsProvider.get());
  }
}
