package app.di2;

import api.Token;
import m8.b_2;
import m8.d_2;

/**
 * Supplies the api.Token from AppComponent. Each get() asks the component again.
 */
public final class TokenFactory implements b_2<Token> {
  private final AppComponent component;

  public TokenFactory(AppComponent component) {
    this.component = component;
  }

  public static TokenFactory create(AppComponent component) {
    return new TokenFactory(component);
  }

  public static Token provideToken(AppComponent component) {
    return d_2.d(component.token());
  }

  @Override
  public Token get() {
    return provideToken(component);
  }
}
