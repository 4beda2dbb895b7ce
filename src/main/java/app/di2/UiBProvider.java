package app.di2;

import app.content.ContentRepository;
import app.datamanager.BookmarkDataSource;
import app.datamanager.MetadataManager;
import helper.ClientSettingsHelper;

/**
 * Builds the MetadataManager through the service component's dataG method. The inputs are a
 * ClientSettingsHelper, a ContentRepository and a BookmarkDataSource.
 */
public final class UiBProvider implements m8.b_2 {

    private final ServiceComponent component;
    private final t9.a_2 gatewayProvider;
    private final t9.a_2 contentRepositoryProvider;
    private final t9.a_2 dispatcherProvider;

    public UiBProvider(ServiceComponent component, t9.a_2 gatewayProvider, t9.a_2 contentRepositoryProvider, t9.a_2 dispatcherProvider) {
        this.component = component;
        this.gatewayProvider = gatewayProvider;
        this.contentRepositoryProvider = contentRepositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static UiBProvider create(ServiceComponent component, t9.a_2 gatewayProvider, t9.a_2 contentRepositoryProvider, t9.a_2 dispatcherProvider) {
        return new UiBProvider(component, gatewayProvider, contentRepositoryProvider, dispatcherProvider);
    }
    public static MetadataManager provide(ServiceComponent instance, ClientSettingsHelper gateway, ContentRepository content, BookmarkDataSource dispatcher) {
        MetadataManager metadataManager = (MetadataManager) m8.d_2.d(instance.dataG(gateway, content, dispatcher));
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
