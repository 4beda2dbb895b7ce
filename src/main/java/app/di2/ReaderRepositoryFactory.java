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

/**
 * Supplies the BookmarkDataSource built by AppComponent.readerRepository from the Room database
 * and 25 data-access objects. Nothing is cached here: every get() resolves each dependency again
 * and calls readerRepository again.
 */
public final class ReaderRepositoryFactory implements m8.b_2<BookmarkDataSource> {
    /**
     * This component does the actual construction. It is only stored and passed through, never
     * replaced.
     */
    private final AppComponent module;

    /**
     * Dependencies are held unresolved. Their get() is called only inside this class's get(), so
     * building the factory constructs none of them.
     */
    private final t9.a_2<MpsRoomDb> database;

    private final t9.a_2<IssueDao> issueDao;

    private final t9.a_2<ArticleDao> articleDao;

    private final t9.a_2<BookmarkDao> bookmarkDao;

    private final t9.a_2<PageDao> pageDao;

    private final t9.a_2<ContentDao> contentDao;

    private final t9.a_2<ProgressDao> progressDao;

    private final t9.a_2<NotificationDao> notificationDao;

    private final t9.a_2<ContextCache> contextCache;

    private final t9.a_2<SettingsStore> settingsStore;

    private final t9.a_2<TokenDao> tokenDao;

    private final t9.a_2<ReadingListDao> readingListDao;

    private final t9.a_2<DownloadDao> downloadDao;

    private final t9.a_2<SyncDao> syncDao;

    private final t9.a_2<AdDao> adDao;

    private final t9.a_2<AccountDao> accountDao;

    private final t9.a_2<DeviceDao> deviceDao;

    private final t9.a_2<SearchDao> searchDao;

    private final t9.a_2<HistoryDao> historyDao;

    private final t9.a_2<LogDao> logDao;

    private final t9.a_2<Receiver> receiver;

    private final t9.a_2<ViewDao> viewDao;

    private final t9.a_2<Store> store;

    private final t9.a_2<XmlDao> xmlDao;

    private final t9.a_2<ImageDao> imageDao;

    private final t9.a_2<ReaderDao> readerDao;

    /**
     * Takes the component plus 26 dependency holders, 27 arguments in all, and only stores them.
     * The order here must stay in step with create and with the argument list in get().
     */
    public ReaderRepositoryFactory(
            AppComponent module,
            t9.a_2<MpsRoomDb> database,
            t9.a_2<IssueDao> issueDao,
            t9.a_2<ArticleDao> articleDao,
            t9.a_2<BookmarkDao> bookmarkDao,
            t9.a_2<PageDao> pageDao,
            t9.a_2<ContentDao> contentDao,
            t9.a_2<ProgressDao> progressDao,
            t9.a_2<NotificationDao> notificationDao,
            t9.a_2<ContextCache> contextCache,
            t9.a_2<SettingsStore> settingsStore,
            t9.a_2<TokenDao> tokenDao,
            t9.a_2<ReadingListDao> readingListDao,
            t9.a_2<DownloadDao> downloadDao,
            t9.a_2<SyncDao> syncDao,
            t9.a_2<AdDao> adDao,
            t9.a_2<AccountDao> accountDao,
            t9.a_2<DeviceDao> deviceDao,
            t9.a_2<SearchDao> searchDao,
            t9.a_2<HistoryDao> historyDao,
            t9.a_2<LogDao> logDao,
            t9.a_2<Receiver> receiver,
            t9.a_2<ViewDao> viewDao,
            t9.a_2<Store> store,
            t9.a_2<XmlDao> xmlDao,
            t9.a_2<ImageDao> imageDao,
            t9.a_2<ReaderDao> readerDao) {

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
     * Static twin of the constructor, with the same 27 parameters in the same order.
     */
    public static ReaderRepositoryFactory create(
            AppComponent module,
            t9.a_2<MpsRoomDb> database,
            t9.a_2<IssueDao> issueDao,
            t9.a_2<ArticleDao> articleDao,
            t9.a_2<BookmarkDao> bookmarkDao,
            t9.a_2<PageDao> pageDao,
            t9.a_2<ContentDao> contentDao,
            t9.a_2<ProgressDao> progressDao,
            t9.a_2<NotificationDao> notificationDao,
            t9.a_2<ContextCache> contextCache,
            t9.a_2<SettingsStore> settingsStore,
            t9.a_2<TokenDao> tokenDao,
            t9.a_2<ReadingListDao> readingListDao,
            t9.a_2<DownloadDao> downloadDao,
            t9.a_2<SyncDao> syncDao,
            t9.a_2<AdDao> adDao,
            t9.a_2<AccountDao> accountDao,
            t9.a_2<DeviceDao> deviceDao,
            t9.a_2<SearchDao> searchDao,
            t9.a_2<HistoryDao> historyDao,
            t9.a_2<LogDao> logDao,
            t9.a_2<Receiver> receiver,
            t9.a_2<ViewDao> viewDao,
            t9.a_2<Store> store,
            t9.a_2<XmlDao> xmlDao,
            t9.a_2<ImageDao> imageDao,
            t9.a_2<ReaderDao> readerDao) {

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
     * Builds the data source from values that are already resolved, so it needs no factory
     * instance. The Receiver arrives under the name activityContentProvider. It reaches
     * readerRepository in the same position the receiver field takes in get().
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

        // The object from readerRepository is passed through m8.d_2.d, and that call's result is
        // what is returned. This method adds no other handling.
        return m8.d_2.d(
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

    /**
     * Java evaluates arguments left to right, so database is resolved first and readerDao last.
     * Any side effects of those get() calls happen in that order on every call.
     */
    @Override
    public BookmarkDataSource get() {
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
