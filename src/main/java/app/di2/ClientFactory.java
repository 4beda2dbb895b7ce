/*
 * Obtains a Client from AppComponent.client using a Context pulled from contextProvider; get() and
 * the static provideClient share one path, so a null Client is always rejected with a
 * NullPointerException.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import local.Client;

public final class ClientFactory implements Factory<Client> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public ClientFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static ClientFactory create(AppComponent component, Provider<Context> contextProvider) {
    return new ClientFactory(component, contextProvider);
  }

  /**
   * Callable without a factory instance when a Context is already at hand.
   */
  public static Client provideClient(AppComponent component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.client(context));
  }

  @Override
  public Client get() {
    return provideClient(component, contextProvider.get());
  }
}
