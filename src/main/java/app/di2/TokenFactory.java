/*
 * Supplies the Token returned by AppComponent.token(); get() delegates to the static provideToken,
 * which throws a NullPointerException if the component returns null and keeps no Token.
 */
package app.di2;

import api.Token;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TokenFactory implements Factory<Token> {
  private final AppComponent component;

  public TokenFactory(AppComponent component) {
    this.component = component;
  }

  public static TokenFactory create(AppComponent component) {
    return new TokenFactory(component);
  }

  public static Token provideToken(AppComponent component) {
    return Preconditions.checkNotNullFromProvides(component.token());
  }

  @Override
  public Token get() {
    return provideToken(component);
  }
}
