/*
 * Exposes the Context returned by ActivityComponent.context() as a Dagger Factory; get() forwards
 * to provideContext, which turns a null context into a NullPointerException instead of returning
 * it.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationContextFactory implements Factory<Context> {
  private final ActivityComponent module;

  public ApplicationContextFactory(ActivityComponent module) {
    this.module = module;
  }

  public static ApplicationContextFactory create(ActivityComponent module) {
    return new ApplicationContextFactory(module);
  }

  public static Context provideContext(ActivityComponent module) {
    return Preconditions.checkNotNullFromProvides(module.context());
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
