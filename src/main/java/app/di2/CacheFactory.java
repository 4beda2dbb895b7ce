package app.di2;

import android.content.Context;
import local.Cache;
import m8.b_2;
import m8.d_2;
import t9.a_2;

/**
 * Builds a Cache from a Context through AppComponent. The Context provider is read only when get()
 * runs, and again on every call.
 */
public final class CacheFactory implements b_2<Cache> {
  private final AppComponent component;

  private final a_2<Context> contextProvider;

  public CacheFactory(AppComponent component, a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static CacheFactory create(AppComponent component, a_2<Context> contextProvider) {
    return new CacheFactory(component, contextProvider);
  }

  public static Cache provideCache(AppComponent component, Context context) {
    return d_2.d(component.cache(context));
  }

  @Override
  public Cache get() {
    return provideCache(component, contextProvider.get());
  }
}
