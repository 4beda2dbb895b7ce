/*
 * Wraps ServiceComponent.metadataManager as a Dagger Factory. Three raw providers are kept from
 * construction. Each get() resolves them, casts the values and calls the static provide, which
 * forwards them to the component and rejects null.
 */
package app.di2;

import app.content.ContentRepository;
import app.datamanager.BookmarkDataSource;
import app.datamanager.MetadataManager;
import helper.ClientSettingsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the MetadataManager through the service component's metadataManager method. The inputs are a
 * ClientSettingsHelper, a ContentRepository and a BookmarkDataSource.
 */
public final class MetadataManagerProvider implements Factory {

    private final ServiceComponent component;
    /**
     * gatewayProvider supplies the ClientSettingsHelper.
     */
    private final Provider gatewayProvider;
    /**
     * contentRepositoryProvider supplies the ContentRepository and is asked again on every get().
     */
    private final Provider contentRepositoryProvider;
    /**
     * dispatcherProvider supplies the BookmarkDataSource.
     */
    private final Provider dispatcherProvider;

    /**
     * Stores the providers without calling them, so nothing is resolved until get().
     */
    public MetadataManagerProvider(ServiceComponent component, Provider gatewayProvider, Provider contentRepositoryProvider, Provider dispatcherProvider) {
        this.component = component;
        this.gatewayProvider = gatewayProvider;
        this.contentRepositoryProvider = contentRepositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static MetadataManagerProvider create(ServiceComponent component, Provider gatewayProvider, Provider contentRepositoryProvider, Provider dispatcherProvider) {
        return new MetadataManagerProvider(component, gatewayProvider, contentRepositoryProvider, dispatcherProvider);
    }
    /**
     * Can be called directly with resolved values, and does no resolving itself.
     */
    public static MetadataManager provide(ServiceComponent instance, ClientSettingsHelper gateway, ContentRepository content, BookmarkDataSource dispatcher) {
        // Throws NullPointerException if metadataManager returns null.
        MetadataManager metadataManager = Preconditions.checkNotNullFromProvides(instance.metadataManager(gateway, content, dispatcher));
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
