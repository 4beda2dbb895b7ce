/*
 * Supplies a BookmarkDataSource that readerRepository on an AppComponent assembles from an
 * MpsRoomDb and twenty-five further dependencies, most of them DAO or store types. The factory
 * keeps the component plus one provider per dependency. get asks all twenty-six providers for a
 * value and hands them, with the component, to provideReaderRepository, which forwards them to
 * readerRepository. The same list appears in the fields, the constructor, create,
 * provideReaderRepository, its call to readerRepository and get, always in the same order. A
 * dependency added or removed must therefore be changed in every one of those places, at the same
 * position.
 */
package app.di2;

import app.datamanager.BookmarkDataSource;
import app.issue.dao.AccountDao;
import app.issue.dao.AdDao;
import app.issue.dao.ArticleDao;
import app.issue.dao.BookmarkDao;
import app.issue.dao.ContentDao;
import app.issue.dao.ContextCache;
import app.issue.dao.DeviceDao;
import app.issue.dao.DownloadDao;
import app.issue.dao.HistoryDao;
import app.issue.dao.IssueDao;
import app.issue.dao.LogDao;
import app.issue.dao.NotificationDao;
import app.issue.dao.PageDao;
import app.issue.dao.ProgressDao;
import app.issue.dao.ReaderDao;
import app.issue.dao.ReadingListDao;
import app.issue.dao.Receiver;
import app.issue.dao.SearchDao;
import app.issue.dao.SettingsStore;
import app.issue.dao.Store;
import app.issue.dao.SyncDao;
import app.issue.dao.TokenDao;
import app.issue.dao.ViewDao;
import app.issue.dao.XmlDao;
import app.issue.dao.ImageDao;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * dagger.internal.Factory extends javax.inject.Provider, so an instance can be passed wherever a
 * Provider<BookmarkDataSource> is expected, just as the providers stored below are used here.
 */
public final class ReaderRepositoryFactory implements Factory<BookmarkDataSource> {
    /**
     * This reference is used as is on every get call. Unlike the fields below it is not a
     * provider, so it is never resolved; it is only asked to build the repository.
     */
    private final AppComponent module;

    /**
     * Supplies the first value given to readerRepository, ahead of all the DAO values.
     */
    private final Provider<MpsRoomDb> database;

    private final Provider<IssueDao> issueDao;

    private final Provider<ArticleDao> articleDao;

    private final Provider<BookmarkDao> bookmarkDao;

    private final Provider<PageDao> pageDao;

    private final Provider<ContentDao> contentDao;

    private final Provider<ProgressDao> progressDao;

    private final Provider<NotificationDao> notificationDao;

    /**
     * ContextCache, SettingsStore, Store and IssueDao are also the output types of
     * ContextCacheFactory, SettingsFactory, StoreFactory and RepositoryFactory in this package.
     * Which providers actually arrive here is settled by whoever calls create.
     */
    private final Provider<ContextCache> contextCache;

    private final Provider<SettingsStore> settingsStore;

    private final Provider<TokenDao> tokenDao;

    private final Provider<ReadingListDao> readingListDao;

    private final Provider<DownloadDao> downloadDao;

    private final Provider<SyncDao> syncDao;

    private final Provider<AdDao> adDao;

    private final Provider<AccountDao> accountDao;

    private final Provider<DeviceDao> deviceDao;

    private final Provider<SearchDao> searchDao;

    private final Provider<HistoryDao> historyDao;

    private final Provider<LogDao> logDao;

    /**
     * This provider's value goes to the parameter that provideReaderRepository names
     * activityContentProvider, and from there to readerRepository between logDao and viewDao.
     */
    private final Provider<Receiver> receiver;

    private final Provider<ViewDao> viewDao;

    private final Provider<Store> store;

    private final Provider<XmlDao> xmlDao;

    private final Provider<ImageDao> imageDao;

    /**
     * readerDao ends every argument list in this class and is the last value that get resolves.
     */
    private final Provider<ReaderDao> readerDao;

    /**
     * Each argument is stored into the field of the same name with no checks. A null provider is
     * therefore not noticed until get calls it and throws NullPointerException.
     */
    public ReaderRepositoryFactory(
            AppComponent module,
            Provider<MpsRoomDb> database,
            Provider<IssueDao> issueDao,
            Provider<ArticleDao> articleDao,
            Provider<BookmarkDao> bookmarkDao,
            Provider<PageDao> pageDao,
            Provider<ContentDao> contentDao,
            Provider<ProgressDao> progressDao,
            Provider<NotificationDao> notificationDao,
            Provider<ContextCache> contextCache,
            Provider<SettingsStore> settingsStore,
            Provider<TokenDao> tokenDao,
            Provider<ReadingListDao> readingListDao,
            Provider<DownloadDao> downloadDao,
            Provider<SyncDao> syncDao,
            Provider<AdDao> adDao,
            Provider<AccountDao> accountDao,
            Provider<DeviceDao> deviceDao,
            Provider<SearchDao> searchDao,
            Provider<HistoryDao> historyDao,
            Provider<LogDao> logDao,
            Provider<Receiver> receiver,
            Provider<ViewDao> viewDao,
            Provider<Store> store,
            Provider<XmlDao> xmlDao,
            Provider<ImageDao> imageDao,
            Provider<ReaderDao> readerDao) {

        // The order of these assignments has no effect on behaviour, since no provider is read
        // until get is called.
        this.module = module;
        this.database = database;
        this.issueDao = issueDao;
        this.articleDao = articleDao;
        this.bookmarkDao = bookmarkDao;
        this.pageDao = pageDao;
        this.contentDao = contentDao;
        this.progressDao = progressDao;
        this.notificationDao = notificationDao;
        this.contextCache = contextCache;
        this.settingsStore = settingsStore;
        this.tokenDao = tokenDao;
        this.readingListDao = readingListDao;
        this.downloadDao = downloadDao;
        this.syncDao = syncDao;
        this.adDao = adDao;
        this.accountDao = accountDao;
        this.deviceDao = deviceDao;
        this.searchDao = searchDao;
        this.historyDao = historyDao;
        this.logDao = logDao;
        this.receiver = receiver;
        this.viewDao = viewDao;
        this.store = store;
        this.xmlDao = xmlDao;
        this.imageDao = imageDao;
        this.readerDao = readerDao;
    }

    /**
     * Builds the factory from the same twenty-seven arguments, in the same order, that the
     * constructor takes.
     */
    public static ReaderRepositoryFactory create(
            AppComponent module,
            Provider<MpsRoomDb> database,
            Provider<IssueDao> issueDao,
            Provider<ArticleDao> articleDao,
            Provider<BookmarkDao> bookmarkDao,
            Provider<PageDao> pageDao,
            Provider<ContentDao> contentDao,
            Provider<ProgressDao> progressDao,
            Provider<NotificationDao> notificationDao,
            Provider<ContextCache> contextCache,
            Provider<SettingsStore> settingsStore,
            Provider<TokenDao> tokenDao,
            Provider<ReadingListDao> readingListDao,
            Provider<DownloadDao> downloadDao,
            Provider<SyncDao> syncDao,
            Provider<AdDao> adDao,
            Provider<AccountDao> accountDao,
            Provider<DeviceDao> deviceDao,
            Provider<SearchDao> searchDao,
            Provider<HistoryDao> historyDao,
            Provider<LogDao> logDao,
            Provider<Receiver> receiver,
            Provider<ViewDao> viewDao,
            Provider<Store> store,
            Provider<XmlDao> xmlDao,
            Provider<ImageDao> imageDao,
            Provider<ReaderDao> readerDao) {

        return new ReaderRepositoryFactory(
                module,
                database,
                issueDao,
                articleDao,
                bookmarkDao,
                pageDao,
                contentDao,
                progressDao,
                notificationDao,
                contextCache,
                settingsStore,
                tokenDao,
                readingListDao,
                downloadDao,
                syncDao,
                adDao,
                accountDao,
                deviceDao,
                searchDao,
                historyDao,
                logDao,
                receiver,
                viewDao,
                store,
                xmlDao,
                imageDao,
                readerDao);
    }

    /**
     * This method is static, so it can be used without a factory: given the component and
     * twenty-six ready values, it returns the component's BookmarkDataSource, or throws
     * NullPointerException when that is null. The values are handed on by position, so their order
     * here must match the parameter order of readerRepository exactly.
     */
    public static BookmarkDataSource provideReaderRepository(
            AppComponent instance,
            MpsRoomDb database,
            IssueDao issueDao,
            ArticleDao articleDao,
            BookmarkDao bookmarkDao,
            PageDao pageDao,
            ContentDao contentDao,
            ProgressDao progressDao,
            NotificationDao notificationDao,
            ContextCache contextCache,
            SettingsStore settingsStore,
            TokenDao tokenDao,
            ReadingListDao readingListDao,
            DownloadDao downloadDao,
            SyncDao syncDao,
            AdDao adDao,
            AccountDao accountDao,
            DeviceDao deviceDao,
            SearchDao searchDao,
            HistoryDao historyDao,
            LogDao logDao,
            Receiver activityContentProvider,
            ViewDao viewDao,
            Store store,
            XmlDao xmlDao,
            ImageDao imageDao,
            ReaderDao readerDao) {

        // The object from readerRepository is passed through Preconditions.checkNotNullFromProvides,
        // and that call's result is what is returned. This method adds no other handling.
        return Preconditions.checkNotNullFromProvides(
                instance.readerRepository(
                        database,
                        issueDao,
                        articleDao,
                        bookmarkDao,
                        pageDao,
                        contentDao,
                        progressDao,
                        notificationDao,
                        contextCache,
                        settingsStore,
                        tokenDao,
                        readingListDao,
                        downloadDao,
                        syncDao,
                        adDao,
                        accountDao,
                        deviceDao,
                        searchDao,
                        historyDao,
                        logDao,
                        activityContentProvider,
                        viewDao,
                        store,
                        xmlDao,
                        imageDao,
                        readerDao));
    }

    @Override
    public BookmarkDataSource get() {
        // Every call resolves all twenty-six providers, left to right from database to readerDao,
        // before readerRepository runs. Nothing is cached here, so two get calls make fifty-two
        // provider lookups and two readerRepository calls; any reuse of a repository must come
        // from the component or the providers. If one provider throws, the providers after it and
        // readerRepository are not reached.
        return provideReaderRepository(
                module,
                database.get(),
                issueDao.get(),
                articleDao.get(),
                bookmarkDao.get(),
                pageDao.get(),
                contentDao.get(),
                progressDao.get(),
                notificationDao.get(),
                contextCache.get(),
                settingsStore.get(),
                tokenDao.get(),
                readingListDao.get(),
                downloadDao.get(),
                syncDao.get(),
                adDao.get(),
                accountDao.get(),
                deviceDao.get(),
                searchDao.get(),
                historyDao.get(),
                logDao.get(),
                receiver.get(),
                viewDao.get(),
                store.get(),
                xmlDao.get(),
                imageDao.get(),
                readerDao.get());
    }
}
