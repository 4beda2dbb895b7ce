package app.di2;

import android.content.Context;
import m8.b_2;
import m8.d_2;
import storage.Storage;
import t9.a_2;
import app.content.DateUtils;

/**
 * Builds Storage from a Context and DateUtils through AppComponent.
 */
public final class StorageFactory implements b_2<Storage> {
  private final AppComponent component;

  private final a_2<Context> contextProvider;

  private final a_2<DateUtils> requestProvider;

  public StorageFactory(AppComponent component, a_2<Context> contextProvider,
      a_2<DateUtils> requestProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
  }

  public static StorageFactory create(AppComponent component,
      a_2<Context> contextProvider, a_2<DateUtils> requestProvider) {
    return new StorageFactory(component, contextProvider, requestProvider);
  }

  public static Storage provideStorage(AppComponent component, Context context,
      DateUtils request) {
    return d_2.d(component.storage(context, request));
  }

  /**
   * requestProvider supplies the DateUtils. Both providers are read, and the component is asked
   * again, on every call.
   */
  @Override
  public Storage get() {
    return provideStorage(component, contextProvider.get(), requestProvider.get());
  }
}
