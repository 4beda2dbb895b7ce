package app.di2;

import api.Token;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import m8.b_2;
import m8.d_2;
import t9.a_2;

/**
 * Builds an OAuth2TokenApiService through AppComponent from the api.Token supplied by
 * settingsProvider.
 */
public final class OAuth2TokenApiServiceFactory implements b_2<OAuth2TokenApiService> {
  private final AppComponent component;

  private final a_2<Token> settingsProvider;

  public OAuth2TokenApiServiceFactory(AppComponent component, a_2<Token> settingsProvider) {
    this.component = component;
    this.settingsProvider = settingsProvider;
  }

  public static OAuth2TokenApiServiceFactory create(AppComponent component,
      a_2<Token> settingsProvider) {
    return new OAuth2TokenApiServiceFactory(component, settingsProvider);
  }

  public static OAuth2TokenApiService provideOAuth2TokenApiService(AppComponent component,
      Token settings) {
    return d_2.d(component.oAuth2TokenApiService(settings));
  }

  /**
   * The Token provider is read, and the component asked again, on every call.
   */
  @Override
  public OAuth2TokenApiService get() {
    return provideOAuth2TokenApiService(component, settingsProvider.get());
  }
}
