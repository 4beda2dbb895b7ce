/*
 * Constructs the app's services. Most functions build a new instance from their arguments on every
 * call, while downloadManager returns the app's downloader and issueOpenManager returns the opener
 * it is given. Only the repository and downloader functions reach into the graph held in app; the
 * rest depend on the caller for every input. Several services feed others, so callers must build
 * them in order: bookmarkSyncHelper before loginHelper, both before issueOpener, and
 * contentRepository before metadataManager or contentPresenter.
 */
package app.di2

import android.content.Context
import api.BookmarkSyncHelper
import app.content.ContentRepository
import app.content.DateUtils
import app.content.DeviceHelper
import app.content.FileUtil
import app.content.Session
import app.content.SyncUseCase
import app.content.ViewData
import app.content.ViewUtil
import app.cover.CoverHelper
import app.datamanager.BookmarkDataSource
import app.datamanager.DataManager
import app.datamanager.MetadataManager
import app.presenter.ContentPresenter
import app.download.IssueImporter
import app.issueopen.DownloadManager
import app.issueopen.IssueOpenManager
import app.issueopen.IssueOpener
import app.session.SessionKey
import at.apa.pdfwlclient.data.remote.MaintenanceApiService
import data.Sync
import download.ImportListener
import helper.AssetsHelper
import helper.ClientSettingsHelper
import helper.LoginHelper
import helper.PreferencesHelper
import listener.Listener
import network.NetworkHelper
import notification.NotificationHelper
import privacy.PrivacyManager
import processing.Processor
import stats.StatsManager
import time.Clock
import time.Timer

/** Builds the app's services from the parts given; the app's own ones come from [app]. */
class ServiceComponent(private val app: AppComponent) {

    /**
     * Each of these builds a new helper around the given Context on every call, so a caller that
     * wants one shared helper must keep it itself.
     */
    fun preferencesHelper(context: Context) = PreferencesHelper(context)
    fun assetsHelper(context: Context) = AssetsHelper(context)
    fun clientSettings(context: Context) = ClientSettingsHelper(context)
    fun fileUtil(context: Context) = FileUtil(context)
    fun viewUtil(context: Context) = ViewUtil(context)
    /**
     * These take no arguments and return a new Clock or Timer on each call.
     */
    fun clock() = Clock()
    fun timer() = Timer()

    /**
     * LoginHelper and IssueOpener both take this result, so it is built before them.
     */
    fun bookmarkSyncHelper(dataManager: DataManager, preferencesHelper: PreferencesHelper, dateUtils: DateUtils) =
        BookmarkSyncHelper(dataManager, preferencesHelper, dateUtils)

    /**
     * Needs a BookmarkSyncHelper from bookmarkSyncHelper. Its own result is in turn an input to
     * issueOpener, listener, syncUseCase and viewData.
     */
    fun loginHelper(
        context: Context, dataManager: DataManager, statsManager: StatsManager, preferencesHelper: PreferencesHelper,
        assetsHelper: AssetsHelper, bookmarkSyncHelper: BookmarkSyncHelper,
    ) = LoginHelper(context, dataManager, statsManager, preferencesHelper, assetsHelper, bookmarkSyncHelper)

    /**
     * Passes its four arguments straight to IssueImporter's constructor, in the same order.
     */
    fun issueImporter(dataManager: DataManager, deviceHelper: DeviceHelper, dateUtils: DateUtils, importListener: ImportListener) =
        IssueImporter(dataManager, deviceHelper, dateUtils, importListener)

    /**
     * Takes twelve collaborators, among them a DownloadManager, a LoginHelper and a
     * BookmarkSyncHelper, so those must be built first. The arguments reach IssueOpener's
     * constructor in the same order.
     */
    fun issueOpener(
        context: Context, downloadManager: DownloadManager, dataManager: DataManager, assetsHelper: AssetsHelper,
        preferencesHelper: PreferencesHelper, clientSettingsHelper: ClientSettingsHelper, fileUtil: FileUtil,
        loginHelper: LoginHelper, bookmarkSyncHelper: BookmarkSyncHelper, networkHelper: NetworkHelper,
        statsManager: StatsManager, notificationHelper: NotificationHelper,
    ) = IssueOpener(
        context, downloadManager, dataManager, assetsHelper, preferencesHelper, clientSettingsHelper, fileUtil,
        loginHelper, bookmarkSyncHelper, networkHelper, statsManager, notificationHelper
    )

    /**
     * Returns the given IssueOpener itself, typed as IssueOpenManager. No new object is made, so a
     * presenter that receives this manager works with that very opener.
     */
    fun issueOpenManager(issueOpener: IssueOpener): IssueOpenManager = issueOpener

    /** The app's URL and content helper on the app's database; it needs the preferences and assets of the rest. */
    fun contentRepository(
        context: Context, dataManager: DataManager, preferencesHelper: PreferencesHelper, assetsHelper: AssetsHelper,
        clientSettingsHelper: ClientSettingsHelper, loginHelper: LoginHelper, statsManager: StatsManager, dateUtils: DateUtils,
        privacyManager: PrivacyManager,
    ) = ContentRepository(context, app.database(context), preferencesHelper, assetsHelper)

    /** The app's downloader of issues. */
    fun downloadManager(dateUtils: DateUtils): DownloadManager = app.issueDownloader

    /**
     * Needs a ContentRepository, so contentRepository must run first.
     */
    fun metadataManager(clientSettingsHelper: ClientSettingsHelper, contentRepository: ContentRepository, bookmarkDataSource: BookmarkDataSource) =
        MetadataManager(clientSettingsHelper, contentRepository, bookmarkDataSource)

    /**
     * Its last input is the ContentRepository from contentRepository, and the arguments are
     * forwarded in order.
     */
    fun contentPresenter(
        context: Context, dataManager: DataManager, preferencesHelper: PreferencesHelper,
        clientSettingsHelper: ClientSettingsHelper, dateUtils: DateUtils, contentRepository: ContentRepository,
    ) = ContentPresenter(context, dataManager, preferencesHelper, clientSettingsHelper, dateUtils, contentRepository)

    /**
     * Builds a new CoverHelper on each call from the three given inputs.
     */
    fun coverHelper(context: Context, dataManager: DataManager, statsManager: StatsManager) = CoverHelper(context, dataManager, statsManager)

    /**
     * Requires a LoginHelper, so loginHelper comes first.
     */
    fun listener(preferencesHelper: PreferencesHelper, dataManager: DataManager, loginHelper: LoginHelper) =
        Listener(preferencesHelper, dataManager, loginHelper)

    /**
     * Its only input is the StatsManager.
     */
    fun processor(statsManager: StatsManager) = Processor(statsManager)

    /**
     * Builds a Session from the key, the data manager and the date utilities, in that order.
     */
    fun session(sessionKey: SessionKey, dataManager: DataManager, dateUtils: DateUtils) = Session(sessionKey, dataManager, dateUtils)

    /**
     * Besides the preferences and assets helpers, it requires a MaintenanceApiService and a
     * BookmarkDataSource from the caller.
     */
    fun sync(
        preferencesHelper: PreferencesHelper, maintenanceApiService: MaintenanceApiService,
        bookmarkDataSource: BookmarkDataSource, assetsHelper: AssetsHelper,
    ) = Sync(preferencesHelper, maintenanceApiService, bookmarkDataSource, assetsHelper)

    /**
     * Its seven inputs, including the LoginHelper, pass to SyncUseCase unchanged and in order.
     */
    fun syncUseCase(
        dataManager: DataManager, dateUtils: DateUtils, preferencesHelper: PreferencesHelper, fileUtil: FileUtil,
        clientSettingsHelper: ClientSettingsHelper, loginHelper: LoginHelper, statsManager: StatsManager,
    ) = SyncUseCase(dataManager, dateUtils, preferencesHelper, fileUtil, clientSettingsHelper, loginHelper, statsManager)

    /**
     * Also needs a LoginHelper, built beforehand by loginHelper.
     */
    fun viewData(
        context: Context, dataManager: DataManager, deviceHelper: DeviceHelper, preferencesHelper: PreferencesHelper,
        assetsHelper: AssetsHelper, loginHelper: LoginHelper,
    ) = ViewData(context, dataManager, deviceHelper, preferencesHelper, assetsHelper, loginHelper)
}
