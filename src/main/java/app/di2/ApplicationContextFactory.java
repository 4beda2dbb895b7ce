package app.di2;

import android.content.Context;
import m8.b_2;
import m8.d_2;

/**
 * Supplies the Context exposed by ActivityComponent. ContextFactory, by contrast, takes its
 * Context from AppContainer.
 */
public final class ApplicationContextFactory implements b_2<Context> {
  private final ActivityComponent module;

  public ApplicationContextFactory(ActivityComponent module) {
    this.module = module;
  }

  public static ApplicationContextFactory create(ActivityComponent module) {
    return new ApplicationContextFactory(module);
  }

  public static Context provideContext(ActivityComponent module) {
    return d_2.d(module.context());
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
