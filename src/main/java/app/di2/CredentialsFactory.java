package app.di2;

import android.content.Context;
import credentials.Credentials;
import m8.b_2;
import m8.d_2;
import t9.a_2;
import app.content.DateUtils;

/**
 * Builds Credentials from a Context and DateUtils through the ActivityComponent kept in module.
 */
public final class CredentialsFactory implements b_2<Credentials> {
  private final ActivityComponent module;

  private final a_2<Context> contextProvider;

  private final a_2<DateUtils> requestProvider;

  public CredentialsFactory(ActivityComponent module, a_2<Context> contextProvider,
      a_2<DateUtils> requestProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
  }

  public static CredentialsFactory create(ActivityComponent module,
      a_2<Context> contextProvider, a_2<DateUtils> requestProvider) {
    return new CredentialsFactory(module, contextProvider, requestProvider);
  }

  public static Credentials provideCredentials(ActivityComponent module, Context context,
      DateUtils request) {
    return d_2.d(module.credentials(context, request));
  }

  /**
   * requestProvider supplies the DateUtils. The Context is read first, and the component is asked
   * anew on each call.
   */
  @Override
  public Credentials get() {
    return provideCredentials(module, contextProvider.get(), requestProvider.get());
  }
}
