/*
 * Creates a Storage by passing a Context and a DateUtils to AppComponent.storage. get() resolves
 * both providers, Context first, on every call and hands them to provideStorage, where a null
 * Storage is rejected with a NullPointerException.
 */
package app.di2;

import android.content.Context;
import app.content.DateUtils;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import storage.Storage;

public final class StorageFactory implements Factory<Storage> {
  private final AppComponent component;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the DateUtils passed as request.
   */
  private final Provider<DateUtils> requestProvider;

  public StorageFactory(AppComponent component, Provider<Context> contextProvider,
      Provider<DateUtils> requestProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
  }

  public static StorageFactory create(AppComponent component,
      Provider<Context> contextProvider, Provider<DateUtils> requestProvider) {
    return new StorageFactory(component, contextProvider, requestProvider);
  }

  /**
   * Usable directly with resolved values and no factory instance.
   */
  public static Storage provideStorage(AppComponent component, Context context,
      DateUtils request) {
    return Preconditions.checkNotNullFromProvides(component.storage(context, request));
  }

  /**
   * Keeps no Storage between calls.
   */
  @Override
  public Storage get() {
    return provideStorage(component, contextProvider.get(), requestProvider.get());
  }
}
