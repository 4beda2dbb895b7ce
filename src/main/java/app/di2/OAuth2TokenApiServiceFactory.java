/*
 * Builds an OAuth2TokenApiService by passing a Token, resolved from settingsProvider, to
 * AppComponent.oAuth2TokenApiService. get() resolves the Token on every call and forwards it
 * through provideOAuth2TokenApiService, where a null service becomes a NullPointerException.
 */
package app.di2;

import api.Token;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OAuth2TokenApiServiceFactory implements Factory<OAuth2TokenApiService> {
  private final AppComponent component;

  /**
   * Supplies the Token passed as settings.
   */
  private final Provider<Token> settingsProvider;

  public OAuth2TokenApiServiceFactory(AppComponent component, Provider<Token> settingsProvider) {
    this.component = component;
    this.settingsProvider = settingsProvider;
  }

  public static OAuth2TokenApiServiceFactory create(AppComponent component,
      Provider<Token> settingsProvider) {
    return new OAuth2TokenApiServiceFactory(component, settingsProvider);
  }

  public static OAuth2TokenApiService provideOAuth2TokenApiService(AppComponent component,
      Token settings) {
    return Preconditions.checkNotNullFromProvides(component.oAuth2TokenApiService(settings));
  }

  /**
   * The Token is not stored, so each call uses whatever the provider returns at that moment.
   */
  @Override
  public OAuth2TokenApiService get() {
    return provideOAuth2TokenApiService(component, settingsProvider.get());
  }
}
