/*
 * Creates a Cache by resolving a Context from its provider and passing it to AppComponent.cache;
 * get() does this through the static provideCache, which throws a NullPointerException if the
 * component returns null.
 */
package app.di2;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import local.Cache;

public final class CacheFactory implements Factory<Cache> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  public CacheFactory(AppComponent component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static CacheFactory create(AppComponent component, Provider<Context> contextProvider) {
    return new CacheFactory(component, contextProvider);
  }

  public static Cache provideCache(AppComponent component, Context context) {
    return Preconditions.checkNotNullFromProvides(component.cache(context));
  }

  /**
   * The Context is resolved anew on every call, not captured at construction.
   */
  @Override
  public Cache get() {
    return provideCache(component, contextProvider.get());
  }
}
