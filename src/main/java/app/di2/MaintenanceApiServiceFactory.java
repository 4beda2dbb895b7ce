/*
 * Creates a MaintenanceApiService by passing a Settings and a BookmarkDataSource to
 * AppComponent.maintenanceApiService. get() resolves the Settings first, then the
 * BookmarkDataSource, and hands both to the static provideMaintenanceApiService, whose null check
 * throws a NullPointerException.
 */
package app.di2;

import api.Settings;
import app.datamanager.BookmarkDataSource;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MaintenanceApiServiceFactory implements Factory<MaintenanceApiService> {
  private final AppComponent component;

  /**
   * Supplies the Settings object passed as client; the names clientProvider and settingsProvider
   * do not follow the types they carry.
   */
  private final Provider<Settings> clientProvider;

  private final Provider<BookmarkDataSource> settingsProvider;

  public MaintenanceApiServiceFactory(AppComponent component, Provider<Settings> clientProvider,
      Provider<BookmarkDataSource> settingsProvider) {
    this.component = component;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MaintenanceApiServiceFactory create(AppComponent component,
      Provider<Settings> clientProvider, Provider<BookmarkDataSource> settingsProvider) {
    return new MaintenanceApiServiceFactory(component, clientProvider, settingsProvider);
  }

  /**
   * Usable directly with resolved values; the argument order is Settings then BookmarkDataSource.
   */
  public static MaintenanceApiService provideMaintenanceApiService(AppComponent component,
      Settings client, BookmarkDataSource settings) {
    return Preconditions.checkNotNullFromProvides(component.maintenanceApiService(client, settings));
  }

  @Override
  public MaintenanceApiService get() {
    return provideMaintenanceApiService(component, clientProvider.get(), settingsProvider.get());
  }
}
