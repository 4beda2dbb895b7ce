package app.di2;

import android.content.Context;
import local.Client;
import m8.b_2;
import m8.d_2;
import t9.a_2;

/**
 * Builds local.Client from a Context through AppComponent. The Context provider is read afresh on
 * each get().
 */
public final class ClientFactory implements b_2<Client> {
  private final AppComponent component;

  private final a_2<Context> contextProvider;

  public ClientFactory(AppComponent component, a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static ClientFactory create(AppComponent component, a_2<Context> contextProvider) {
    return new ClientFactory(component, contextProvider);
  }

  public static Client provideClient(AppComponent component, Context context) {
    return d_2.d(component.client(context));
  }

  @Override
  public Client get() {
    return provideClient(component, contextProvider.get());
  }
}
