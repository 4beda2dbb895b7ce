package app.di2;

import app.download.IssueDownloadManager;
import app.download.IssueLoader;

/**
 * Supplies the IssueDownloadManager built by AppComponent.downloadManager. Each get() resolves the
 * IssueLoader first, then calls downloadManager again.
 */
public final class ReaderFactory implements m8.b_2<IssueDownloadManager> {
    private final AppComponent module;

    private final t9.a_2<IssueLoader> issueLoader;

    public ReaderFactory(AppComponent module, t9.a_2<IssueLoader> issueLoader) {
        this.module = module;
        this.issueLoader = issueLoader;
    }

    public static ReaderFactory create(AppComponent module, t9.a_2<IssueLoader> issueLoader) {
        return new ReaderFactory(module, issueLoader);
    }

    public static IssueDownloadManager provideReader(AppComponent instance, IssueLoader issueLoader) {
        return m8.d_2.d(instance.downloadManager(issueLoader));
    }

    @Override
    public IssueDownloadManager get() {
        return provideReader(module, issueLoader.get());
    }
}
