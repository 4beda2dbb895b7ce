/*
 * Builds a Sync by forwarding a PreferencesHelper, a MaintenanceApiService, a BookmarkDataSource
 * and an AssetsHelper to ServiceComponent.sync. The constructor stores the four providers; get()
 * resolves them in that order on every call and passes the values through provideSync, which
 * throws a NullPointerException if the component returns null. No Sync is kept between calls.
 */
package app.di2;

import app.datamanager.BookmarkDataSource;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import data.Sync;
import helper.AssetsHelper;
import helper.PreferencesHelper;
import javax.inject.Provider;

public final class SyncFactory implements Factory<Sync> {
  private final ServiceComponent component;

  /**
   * Supplies the PreferencesHelper passed as client.
   */
  private final Provider<PreferencesHelper> clientProvider;

  private final Provider<MaintenanceApiService> serviceProvider;

  /**
   * Supplies the BookmarkDataSource passed as options.
   */
  private final Provider<BookmarkDataSource> optionsProvider;

  /**
   * Supplies the AssetsHelper passed as listener.
   */
  private final Provider<AssetsHelper> listenerProvider;

  public SyncFactory(ServiceComponent component, Provider<PreferencesHelper> clientProvider,
      Provider<MaintenanceApiService> serviceProvider,
      Provider<BookmarkDataSource> optionsProvider,
      Provider<AssetsHelper> listenerProvider) {
    this.component = component;
    this.clientProvider = clientProvider;
    this.serviceProvider = serviceProvider;
    this.optionsProvider = optionsProvider;
    this.listenerProvider = listenerProvider;
  }

  public static SyncFactory create(ServiceComponent component,
      Provider<PreferencesHelper> clientProvider,
      Provider<MaintenanceApiService> serviceProvider,
      Provider<BookmarkDataSource> optionsProvider,
      Provider<AssetsHelper> listenerProvider) {
    return new SyncFactory(component, clientProvider, serviceProvider, optionsProvider, listenerProvider);
  }

  /**
   * All four parameter types differ, so an argument order mistake here or in get() fails to
   * compile.
   */
  public static Sync provideSync(ServiceComponent component, PreferencesHelper client,
      MaintenanceApiService service, BookmarkDataSource options, AssetsHelper listener) {
    return Preconditions.checkNotNullFromProvides(component.sync(client, service, options, listener));
  }

  @Override
  public Sync get() {
    return provideSync(component, clientProvider.get(), serviceProvider.get(), optionsProvider.get(), listenerProvider.get());
  }
}
