/*
 * Supplies an IssueDownloadManager by passing a provided IssueLoader to downloadManager on the
 * stored AppComponent, which is kept in the field named module. Each get call fetches the
 * IssueLoader again and calls downloadManager again. A null result from downloadManager is turned
 * into a NullPointerException by checkNotNullFromProvides.
 */
package app.di2;

import app.download.IssueDownloadManager;
import app.download.IssueLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReaderFactory implements Factory<IssueDownloadManager> {
    private final AppComponent module;

    private final Provider<IssueLoader> issueLoader;

    public ReaderFactory(AppComponent module, Provider<IssueLoader> issueLoader) {
        this.module = module;
        this.issueLoader = issueLoader;
    }

    public static ReaderFactory create(AppComponent module, Provider<IssueLoader> issueLoader) {
        return new ReaderFactory(module, issueLoader);
    }

    public static IssueDownloadManager provideReader(AppComponent instance, IssueLoader issueLoader) {
        return Preconditions.checkNotNullFromProvides(instance.downloadManager(issueLoader));
    }

    @Override
    public IssueDownloadManager get() {
        return provideReader(module, issueLoader.get());
    }
}
