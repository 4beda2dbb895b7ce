/*
 * Wires the app together by hand. Most shared objects are lazy properties, and their dependencies
 * chain: first use of issueOpener, for example, pulls in the downloader, the loader, the data
 * manager, the API service, the database and the stats setup in turn. Every network service comes
 * from one retrofit() recipe that shares a single OkHttp client and JSON setup. inject methods
 * fill the fields of widgets and workers, which the system creates itself.
 */
package app.di2

import android.content.Context
import androidx.work.WorkManager
import api.ApiSettings
import api.BookmarkSyncHelper
import api.Settings
import api.Token
import app.content.DateUtils
import app.content.DeviceHelper
import app.content.FileUtil
import app.content.ViewUtil
import app.datamanager.BookmarkDataSource
import app.datamanager.DataManager
import app.datamanager.DownloadRepository
import app.download.IssueDownloadManager
import app.download.IssueImporter
import app.download.IssueLoader
import app.download.IssueXmlReader
import app.download.MainProgressManager
import app.issue.dao.AccountDao
import app.issue.dao.AdDao
import app.issue.dao.ArticleDao
import app.issue.dao.BookmarkDao
import app.issue.dao.CategoryDao
import app.issue.dao.ContentDao
import app.issue.dao.ContextCache
import app.issue.dao.DeviceDao
import app.issue.dao.DownloadDao
import app.issue.dao.EditionDao
import app.issue.dao.FavoriteDao
import app.issue.dao.HistoryDao
import app.issue.dao.ImageDao
import app.issue.dao.IssueDao
import app.issue.dao.LogDao
import app.issue.dao.NotificationDao
import app.issue.dao.PageDao
import app.issue.dao.ProgressDao
import app.issue.dao.PublicationDao
import app.issue.dao.ReaderDao
import app.issue.dao.ReadingListDao
import app.issue.dao.Receiver
import app.issue.dao.RegionDao
import app.issue.dao.SearchDao
import app.issue.dao.SectionDao
import app.issue.dao.SettingsStore
import app.issue.dao.Store
import app.issue.dao.SyncDao
import app.issue.dao.TeaserDao
import app.issue.dao.TokenDao
import app.issue.dao.ViewDao
import app.issue.dao.XmlDao
import app.issueopen.IssueDownloader
import app.issueopen.IssueOpener
import app.navdrawer.MainPresenter
import app.network.OkHttpDownloader
import app.remote.ApiServiceFactory
import app.remote.NetworkSettings
import app.statistics.worker.MpsStatsWorker
import app.storage.StorageManager
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.remote.ApiCallAdapterFactory
import at.apa.pdfwlclient.data.remote.ApiService
import at.apa.pdfwlclient.data.remote.MaintenanceApiService
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService
import at.apa.pdfwlclient.data.remote.RemoteLogApiService
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WebViewWidgetSetters
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetView
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView
import download.Downloader
import helper.AssetsHelper
import helper.ClientSettingsHelper
import helper.LoginHelper
import helper.PreferencesHelper
import kotlinx.serialization.json.Json
import local.Cache
import local.Client
import local.Config
import local.Logger
import local.Preferences
import network.HttpInterceptors
import network.NetworkHelper
import notification.NotificationHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import privacy.PrivacyManager
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stats.StatsManager
import storage.Storage
import util.FeedbackHelper

/**
 * The app's object graph. It builds the app's objects once, on first use, and hands them to the
 * app and its workers (inject); its methods build objects from the parts given, as the di2
 * factories ask. The other components reach the same graph.
 */
class AppComponent(val context: Context) {

    /**
     * The service component receives this component, so its builders can reach the same graph; it
     * is created eagerly, before any lazy property.
     */
    val services = ServiceComponent(this)

    /**
     * Kotlin's lazy is synchronized by default, so each of these is built only once even if
     * several threads reach it first.
     */
    val preferencesHelper by lazy { services.preferencesHelper(context) }
    val assetsHelper by lazy { services.assetsHelper(context) }
    val clientSettingsHelper by lazy { services.clientSettings(context) }
    val fileUtil by lazy { services.fileUtil(context) }
    val viewUtil by lazy { services.viewUtil(context) }
    val dateUtils by lazy { DateUtils() }
    val deviceHelper by lazy { DeviceHelper(context) }
    /**
     * This one client, with the app's interceptors, is shared by the downloader, every Retrofit
     * instance and the stats manager.
     */
    val okHttpClient by lazy { OkHttpClient.Builder().addInterceptor(HttpInterceptors.create(context)).build() }
    private val okHttpDownloader by lazy { OkHttpDownloader(okHttpClient) }
    /**
     * Read once: networkSettings, token, apiServiceFactory and apiService all use the URL chosen
     * at first access, while a direct call to settings() reads preferences again.
     */
    private val apiSettings by lazy { settings() }
    val apiService by lazy { apiService(apiSettings, preferencesHelper, assetsHelper) }
    val bookmarkDataSource by lazy { BookmarkDataSource(database(context)) }
    /**
     * The token service is built from token(), which takes the same cached base URL as the main
     * API service, so both reach one host.
     */
    val dataManager by lazy {
        DataManager(apiService, oAuth2TokenApiService(token()), bookmarkDataSource, DownloadRepository(database(context)), context, deviceHelper)
    }
    /** The MPS analytics back end, set up on first use; its tracker runs when MPS is enabled and credentials are stored. */
    val mpsStatsWorker by lazy { MpsStatsWorker(context, assetsHelper, preferencesHelper, workManager(context)).apply { initFramework(true) } }
    /**
     * Building the stats manager first forces mpsStatsWorker, which sets up its framework and
     * fetches the WorkManager instance.
     */
    val statsManager by lazy { StatsManager(context, okHttpClient).apply { addStatsWorker(mpsStatsWorker) } }
    val networkHelper by lazy { networkHelper(context, assetsHelper) }
    val notificationHelper by lazy { notificationHelper() }
    val bookmarkSyncHelper by lazy { services.bookmarkSyncHelper(dataManager, preferencesHelper, dateUtils) }
    val loginHelper by lazy { services.loginHelper(context, dataManager, statsManager, preferencesHelper, assetsHelper, bookmarkSyncHelper) }
    val issueImporter by lazy { services.issueImporter(dataManager, deviceHelper, dateUtils, IssueXmlReader()) }
    /**
     * The loader gets its own new MainProgressManager, and the importer it uses was built with a
     * fresh IssueXmlReader.
     */
    val issueLoader by lazy {
        IssueLoader(context, dataManager, preferencesHelper, okHttpDownloader, fileUtil, issueImporter, loginHelper, statsManager, MainProgressManager())
    }
    /**
     * First use of issueOpener builds issueDownloader, which builds issueDownloadManager, which
     * builds issueLoader.
     */
    val issueDownloadManager by lazy { downloadManager(issueLoader) }
    val issueDownloader by lazy { IssueDownloader(dataManager, statsManager, issueDownloadManager) }
    val issueOpener: IssueOpener by lazy {
        services.issueOpener(
            context, issueDownloader, dataManager, assetsHelper, preferencesHelper, clientSettingsHelper, fileUtil,
            loginHelper, bookmarkSyncHelper, networkHelper, statsManager, notificationHelper
        )
    }

    /**
     * Not lazy: each call returns a new presenter with its own FeedbackHelper, while the helpers
     * passed to it are the shared ones.
     */
    fun mainPresenter() = MainPresenter(dataManager, preferencesHelper, assetsHelper, fileUtil, loginHelper, FeedbackHelper(clientSettingsHelper), dateUtils)

    val privacyManager by lazy { PrivacyManager(context, preferencesHelper) }
    val contentRepository by lazy {
        services.contentRepository(
            context, dataManager, preferencesHelper, assetsHelper, clientSettingsHelper, loginHelper, statsManager, dateUtils, privacyManager
        )
    }

    // dashboard widgets

    fun inject(view: WidgetView) {
        // Only web view widgets receive anything; other widget views pass through unchanged. The
        // five setters give the view the shared preferences, privacy, stats, content and view
        // helpers.
        if (view is WidgetViewWebView) {
            WebViewWidgetSetters.setWebListener(view, preferencesHelper)
            WebViewWidgetSetters.setWebClient(view, privacyManager)
            WebViewWidgetSetters.setWebCallback(view, statsManager)
            WebViewWidgetSetters.setWebObserver(view, contentRepository)
            WebViewWidgetSetters.setWebHandler(view, viewUtil)
        }
    }

    // workers

    fun inject(worker: StatsEventWorker) {
        // WorkManager creates the workers, not this class, so their fields are filled here; a
        // worker must be injected before it reads them.
        worker.dataManager = dataManager
    }

    fun inject(worker: PostDsgvoPermissionWorker) {
        worker.dataManager = dataManager
    }

    fun inject(worker: StartAutomaticDeletionWorker) {
        worker.dataManager = dataManager
        worker.preferencesHelper = preferencesHelper
    }

    fun inject(worker: DeleteIssuesWorker) {
        worker.dataManager = dataManager
        worker.fileUtil = fileUtil
    }

    fun inject(worker: BackgroundPushWorker) {
        // The push worker gets the shared issueOpener as its issue open manager; reading that
        // property builds the whole download chain if it does not exist yet.
        worker.issueOpenManager = issueOpener
        worker.dataManager = dataManager
    }

    // API

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Each call builds a new Retrofit on the shared client. Responses are decoded with the JSON
     * setup above, so fields the models lack are ignored instead of failing.
     */
    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addCallAdapterFactory(ApiCallAdapterFactory())
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    /** The API settings: the base URL a run or test set, else the shipped one. */
    fun settings(): Settings = Settings(preferencesHelper.apiBaseUrl() ?: assetsHelper.apiBaseUrl())

    fun networkSettings(): NetworkSettings = NetworkSettings(apiSettings.baseUrl)

    fun token(): Token = Token(apiSettings.baseUrl)

    /**
     * Returns a new factory and Retrofit instance on each call, and ApiServiceFactoryProvider
     * calls it on every get().
     */
    fun apiServiceFactory(): ApiServiceFactory = ApiServiceFactory(retrofit(apiSettings.baseUrl))

    fun apiService(settings: ApiSettings, preferencesHelper: PreferencesHelper, assetsHelper: AssetsHelper): ApiService =
        retrofit(settings.baseUrl).create(ApiService::class.java)

    fun oAuth2TokenApiService(token: Token): OAuth2TokenApiService = retrofit(token.baseUrl).create(OAuth2TokenApiService::class.java)

    fun maintenanceApiService(settings: Settings, bookmarkDataSource: BookmarkDataSource): MaintenanceApiService =
        retrofit(settings.baseUrl).create(MaintenanceApiService::class.java)

    /**
     * Uses the factory it is given, so the log service shares that factory's Retrofit and base
     * URL.
     */
    fun remoteLogService(apiServiceFactory: ApiServiceFactory, bookmarkDataSource: BookmarkDataSource): RemoteLogApiService =
        apiServiceFactory.create(RemoteLogApiService::class.java)

    /**
     * Returns the shared, lazily built downloader, so outside callers and issueLoader use one
     * instance.
     */
    fun downloader(): Downloader = okHttpDownloader

    fun networkHelper(context: Context, assetsHelper: AssetsHelper) = NetworkHelper(context, assetsHelper)

    fun notificationHelper() = NotificationHelper()

    fun workManager(context: Context): WorkManager = WorkManager.getInstance(context)

    /**
     * Not cached: calling this again gives a second manager around the given loader, while the
     * shared manager is issueDownloadManager.
     */
    fun downloadManager(issueLoader: IssueLoader) = IssueDownloadManager(issueLoader)

    fun storageManager(context: Context, dataManager: DataManager, statsManager: StatsManager) = StorageManager(context, dataManager, statsManager)

    fun storage(context: Context, dateUtils: DateUtils) = Storage(context, dateUtils)

    // database

    fun database(context: Context): MpsRoomDb = MpsRoomDb.getInstance(context)

    /**
     * Builds a new BookmarkDataSource from the database on each call, separate from the shared
     * bookmarkDataSource property.
     */
    fun readerRepository(
        database: MpsRoomDb, issueDao: IssueDao, articleDao: ArticleDao, bookmarkDao: BookmarkDao, pageDao: PageDao,
        contentDao: ContentDao, progressDao: ProgressDao, notificationDao: NotificationDao, contextCache: ContextCache,
        settingsStore: SettingsStore, tokenDao: TokenDao, readingListDao: ReadingListDao, downloadDao: DownloadDao,
        syncDao: SyncDao, adDao: AdDao, accountDao: AccountDao, deviceDao: DeviceDao, searchDao: SearchDao,
        historyDao: HistoryDao, logDao: LogDao, receiver: Receiver, viewDao: ViewDao, store: Store, xmlDao: XmlDao,
        imageDao: ImageDao, readerDao: ReaderDao,
    ) = BookmarkDataSource(database)

    fun issueDao(context: Context): IssueDao = database(context).issueDao()
    fun pageDao(context: Context): PageDao = database(context).pageDao()
    fun editionDao(context: Context): EditionDao = database(context).editionDao()
    fun articleDao(context: Context): ArticleDao = database(context).articleDao()
    fun downloadDao(context: Context): DownloadDao = database(context).downloadDao()
    fun regionDao(context: Context): RegionDao = database(context).regionDao()
    fun sectionDao(context: Context): SectionDao = database(context).sectionDao()
    /**
     * From here on the stores are built straight from the context, with a new object on each call
     * that the component does not keep.
     */
    fun publicationDao(context: Context) = PublicationDao(context)
    fun categoryDao(context: Context) = CategoryDao(context)
    fun favoriteDao(context: Context) = FavoriteDao(context)
    fun teaserDao(context: Context) = TeaserDao(context)
    fun contextCache(context: Context) = ContextCache(context)
    fun settings(context: Context) = SettingsStore(context)
    fun store(context: Context) = Store(context)
    fun receiver(context: Context) = Receiver(context)

    // local stores

    fun cache(context: Context) = Cache(context)
    fun client(context: Context) = Client(context)
    fun config(context: Context) = Config(context)
    fun logger(context: Context) = Logger(context)
    fun preferences(context: Context) = Preferences(context)
}
