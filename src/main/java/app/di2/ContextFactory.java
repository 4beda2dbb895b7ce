/*
 * Provides the Context held by an AppContainer: get() delegates to provideContext, which calls
 * component.context() and throws a NullPointerException instead of returning null.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppContainer component;

  public ContextFactory(AppContainer component) {
    this.component = component;
  }

  public static ContextFactory create(AppContainer component) {
    return new ContextFactory(component);
  }

  public static Context provideContext(AppContainer component) {
    return Preconditions.checkNotNullFromProvides(component.context());
  }

  @Override
  public Context get() {
    return provideContext(component);
  }
}
