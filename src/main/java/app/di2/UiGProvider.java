package app.di2;

import app.content.DateUtils;
import app.issueopen.DownloadManager;

/**
 * Builds the DownloadManager from the service component's download method. It needs no Context,
 * only the DateUtils from sessionProvider.
 */
public final class UiGProvider implements m8.b_2 {

    private final ServiceComponent component;
    private final t9.a_2 sessionProvider;

    public UiGProvider(ServiceComponent component, t9.a_2 sessionProvider) {
        this.component = component;
        this.sessionProvider = sessionProvider;
    }

    public static UiGProvider create(ServiceComponent component, t9.a_2 sessionProvider) {
        return new UiGProvider(component, sessionProvider);
    }

    public static DownloadManager provide(ServiceComponent instance, DateUtils session) {
        DownloadManager downloadManager = (DownloadManager) m8.d_2.d(instance.download(session));
        return downloadManager;
    }

    @Override
    public DownloadManager get() {
        // sessionProvider must yield a DateUtils, otherwise the cast throws ClassCastException
        // before download is called.
        return provide(component, (DateUtils) sessionProvider.get());
    }
}
