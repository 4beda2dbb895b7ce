package app.di2;

import app.content.ContentRepository;
import app.datamanager.BookmarkDataSource;
import app.datamanager.MetadataManager;
import helper.ClientSettingsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the MetadataManager through the service component's dataG method. The inputs are a
 * ClientSettingsHelper, a ContentRepository and a BookmarkDataSource.
 */
public final class UiBProvider implements Factory {

    private final ServiceComponent component;
    private final Provider gatewayProvider;
    private final Provider contentRepositoryProvider;
    private final Provider dispatcherProvider;

    public UiBProvider(ServiceComponent component, Provider gatewayProvider, Provider contentRepositoryProvider, Provider dispatcherProvider) {
        this.component = component;
        this.gatewayProvider = gatewayProvider;
        this.contentRepositoryProvider = contentRepositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static UiBProvider create(ServiceComponent component, Provider gatewayProvider, Provider contentRepositoryProvider, Provider dispatcherProvider) {
        return new UiBProvider(component, gatewayProvider, contentRepositoryProvider, dispatcherProvider);
    }
    public static MetadataManager provide(ServiceComponent instance, ClientSettingsHelper gateway, ContentRepository content, BookmarkDataSource dispatcher) {
        MetadataManager metadataManager = (MetadataManager) Preconditions.checkNotNullFromProvides(instance.dataG(gateway, content, dispatcher));
        return metadataManager;
    }

    @Override
    public MetadataManager get() {
        // The three providers are cast in constructor order: gateway, content repository,
        // dispatcher. A provider passed in the wrong position throws ClassCastException here.
        return provide(component,
                (ClientSettingsHelper)gatewayProvider.get(),
                (ContentRepository)contentRepositoryProvider.get(),
                (BookmarkDataSource)dispatcherProvider.get());
    }
}
