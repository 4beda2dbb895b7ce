/*
 * Builds Credentials by passing a Context and a DateUtils to ActivityComponent.credentials. get()
 * resolves both providers, Context first, and forwards them through provideCredentials, where a
 * null result becomes a NullPointerException.
 */
package app.di2;

import android.content.Context;
import app.content.DateUtils;
import credentials.Credentials;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CredentialsFactory implements Factory<Credentials> {
  private final ActivityComponent module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the DateUtils passed to the component as the request argument.
   */
  private final Provider<DateUtils> requestProvider;

  public CredentialsFactory(ActivityComponent module, Provider<Context> contextProvider,
      Provider<DateUtils> requestProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
  }

  public static CredentialsFactory create(ActivityComponent module,
      Provider<Context> contextProvider, Provider<DateUtils> requestProvider) {
    return new CredentialsFactory(module, contextProvider, requestProvider);
  }

  public static Credentials provideCredentials(ActivityComponent module, Context context,
      DateUtils request) {
    return Preconditions.checkNotNullFromProvides(module.credentials(context, request));
  }

  /**
   * Each call resolves both providers again and keeps no value, so repeated calls reach the
   * component each time.
   */
  @Override
  public Credentials get() {
    return provideCredentials(module, contextProvider.get(), requestProvider.get());
  }
}
