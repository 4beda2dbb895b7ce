package app.di2;

import android.content.Context;
import m8.b_2;
import m8.d_2;

/**
 * Supplies the Context exposed by AppContainer. Each get() asks the container again.
 */
public final class ContextFactory implements b_2<Context> {
  private final AppContainer component;

  public ContextFactory(AppContainer component) {
    this.component = component;
  }

  public static ContextFactory create(AppContainer component) {
    return new ContextFactory(component);
  }

  public static Context provideContext(AppContainer component) {
    return d_2.d(component.context());
  }

  @Override
  public Context get() {
    return provideContext(component);
  }
}
