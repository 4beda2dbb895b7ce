/*
 * Wraps ServiceComponent.downloadManager as a Dagger Factory. The constructor keeps the component
 * and one provider, and get() casts that provider's value to DateUtils and passes it through the
 * static provide.
 */
package app.di2;

import app.content.DateUtils;
import app.issueopen.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the DownloadManager from the service component's downloadManager method. It needs no Context,
 * only the DateUtils from sessionProvider.
 */
public final class DownloadManagerProvider implements Factory {

    private final ServiceComponent component;
    private final Provider sessionProvider;

    public DownloadManagerProvider(ServiceComponent component, Provider sessionProvider) {
        this.component = component;
        this.sessionProvider = sessionProvider;
    }

    public static DownloadManagerProvider create(ServiceComponent component, Provider sessionProvider) {
        return new DownloadManagerProvider(component, sessionProvider);
    }

    /**
     * Can be called directly with a DateUtils already in hand, bypassing sessionProvider.
     */
    public static DownloadManager provide(ServiceComponent instance, DateUtils session) {
        // checkNotNullFromProvides throws NullPointerException if downloadManager yields null.
        DownloadManager downloadManager = Preconditions.checkNotNullFromProvides(instance.downloadManager(session));
        return downloadManager;
    }

    @Override
    public DownloadManager get() {
        // sessionProvider must yield a DateUtils, otherwise the cast throws ClassCastException
        // before download is called.
        return provide(component, (DateUtils) sessionProvider.get());
    }
}
