package app.di2;

import api.ApiSettings;
import at.apa.pdfwlclient.data.remote.ApiService;
import helper.AssetsHelper;
import helper.PreferencesHelper;
import m8.b_2;
import m8.d_2;
import t9.a_2;

/**
 * Builds an ApiService from ApiSettings, PreferencesHelper and AssetsHelper through AppComponent.
 */
public final class ApiServiceFactory implements b_2<ApiService> {
  private final AppComponent component;

  private final a_2<ApiSettings> settingsProvider;

  private final a_2<PreferencesHelper> requestProvider;

  private final a_2<AssetsHelper> optionsProvider;

  public ApiServiceFactory(AppComponent component, a_2<ApiSettings> settingsProvider,
      a_2<PreferencesHelper> requestProvider, a_2<AssetsHelper> optionsProvider) {
    this.component = component;
    this.settingsProvider = settingsProvider;
    this.requestProvider = requestProvider;
    this.optionsProvider = optionsProvider;
  }

  public static ApiServiceFactory create(AppComponent component,
      a_2<ApiSettings> settingsProvider, a_2<PreferencesHelper> requestProvider,
      a_2<AssetsHelper> optionsProvider) {
    return new ApiServiceFactory(component, settingsProvider, requestProvider, optionsProvider);
  }

  /**
   * Arguments go to component.apiService by position, in the order ApiSettings, PreferencesHelper,
   * AssetsHelper.
   */
  public static ApiService provideApiService(AppComponent component, ApiSettings settings,
      PreferencesHelper request, AssetsHelper options) {
    return d_2.d(component.apiService(settings, request, options));
  }

  /**
   * requestProvider supplies the PreferencesHelper. Every call reads all three providers again.
   */
  @Override
  public ApiService get() {
    return provideApiService(component, settingsProvider.get(), requestProvider.get(), optionsProvider.get());
  }
}
