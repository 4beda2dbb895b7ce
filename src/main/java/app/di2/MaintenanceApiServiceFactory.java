package app.di2;

import api.Settings;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import app.datamanager.BookmarkDataSource;
import m8.b_2;
import m8.d_2;
import t9.a_2;

/**
 * Builds a MaintenanceApiService from Settings and BookmarkDataSource through AppComponent.
 */
public final class MaintenanceApiServiceFactory implements b_2<MaintenanceApiService> {
  private final AppComponent component;

  private final a_2<Settings> clientProvider;

  private final a_2<BookmarkDataSource> settingsProvider;

  public MaintenanceApiServiceFactory(AppComponent component, a_2<Settings> clientProvider,
      a_2<BookmarkDataSource> settingsProvider) {
    this.component = component;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MaintenanceApiServiceFactory create(AppComponent component,
      a_2<Settings> clientProvider, a_2<BookmarkDataSource> settingsProvider) {
    return new MaintenanceApiServiceFactory(component, clientProvider, settingsProvider);
  }

  public static MaintenanceApiService provideMaintenanceApiService(AppComponent component,
      Settings client, BookmarkDataSource settings) {
    return d_2.d(component.maintenanceApiService(client, settings));
  }

  /**
   * clientProvider supplies the Settings and settingsProvider the BookmarkDataSource. Both are
   * read afresh on every call.
   */
  @Override
  public MaintenanceApiService get() {
    return provideMaintenanceApiService(component, clientProvider.get(), settingsProvider.get());
  }
}
