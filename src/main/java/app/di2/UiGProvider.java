package app.di2;

import app.content.DateUtils;
import app.issueopen.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the DownloadManager from the service component's download method. It needs no Context,
 * only the DateUtils from sessionProvider.
 */
public final class UiGProvider implements Factory {

    private final ServiceComponent component;
    private final Provider sessionProvider;

    public UiGProvider(ServiceComponent component, Provider sessionProvider) {
        this.component = component;
        this.sessionProvider = sessionProvider;
    }

    public static UiGProvider create(ServiceComponent component, Provider sessionProvider) {
        return new UiGProvider(component, sessionProvider);
    }

    public static DownloadManager provide(ServiceComponent instance, DateUtils session) {
        DownloadManager downloadManager = (DownloadManager) Preconditions.checkNotNullFromProvides(instance.download(session));
        return downloadManager;
    }

    @Override
    public DownloadManager get() {
        // sessionProvider must yield a DateUtils, otherwise the cast throws ClassCastException
        // before download is called.
        return provide(component, (DateUtils) sessionProvider.get());
    }
}
