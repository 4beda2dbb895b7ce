package app.di2;

import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import app.datamanager.BookmarkDataSource;
import data.Sync;
import helper.AssetsHelper;
import helper.PreferencesHelper;
import m8.b_2;
import m8.d_2;
import t9.a_2;

/**
 * Builds a Sync through ServiceComponent from preferences, the maintenance API service, bookmark
 * data and assets.
 */
public final class SyncFactory implements b_2<Sync> {
  private final ServiceComponent component;

  private final a_2<PreferencesHelper> clientProvider;

  private final a_2<MaintenanceApiService> serviceProvider;

  private final a_2<BookmarkDataSource> optionsProvider;

  private final a_2<AssetsHelper> listenerProvider;

  public SyncFactory(ServiceComponent component, a_2<PreferencesHelper> clientProvider,
      a_2<MaintenanceApiService> serviceProvider,
      a_2<BookmarkDataSource> optionsProvider,
      a_2<AssetsHelper> listenerProvider) {
    this.component = component;
    this.clientProvider = clientProvider;
    this.serviceProvider = serviceProvider;
    this.optionsProvider = optionsProvider;
    this.listenerProvider = listenerProvider;
  }

  public static SyncFactory create(ServiceComponent component,
      a_2<PreferencesHelper> clientProvider,
      a_2<MaintenanceApiService> serviceProvider,
      a_2<BookmarkDataSource> optionsProvider,
      a_2<AssetsHelper> listenerProvider) {
    return new SyncFactory(component, clientProvider, serviceProvider, optionsProvider, listenerProvider);
  }

  /**
   * Arguments go to component.sync by position: PreferencesHelper, MaintenanceApiService,
   * BookmarkDataSource, AssetsHelper.
   */
  public static Sync provideSync(ServiceComponent component, PreferencesHelper client,
      MaintenanceApiService service, BookmarkDataSource options, AssetsHelper listener) {
    return d_2.d(component.sync(client, service, options, listener));
  }

  /**
   * clientProvider supplies the PreferencesHelper and listenerProvider the AssetsHelper. All four
   * providers are read on every call.
   */
  @Override
  public Sync get() {
    return provideSync(component, clientProvider.get(), serviceProvider.get(), optionsProvider.get(), listenerProvider.get());
  }
}
