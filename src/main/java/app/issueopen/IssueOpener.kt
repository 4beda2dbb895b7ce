/*
 * Opens an issue the user tapped, choosing among a direct open, a download and an older local
 * copy, and picking the reader. openIssue marks the id as in progress and shows its spinner. A
 * downloaded issue goes straight to openWithContentType. Otherwise the flow asks for previous
 * issue ids, may offer a stored older issue, then fetches issue details; when authorized it starts
 * a download whose StartDownloadCallbacks open the issue when it is readable or fully downloaded.
 * lastClickedIssueId, issueIdsInProgress and oauthFailed are shared by all these paths, spinners
 * are driven by SpinnerEvents keyed by issue id, and every failure ends in handleDetailsError.
 */
package app.issueopen

import android.content.Context
import at.apa.external.statistic.shared.StatsEvent
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.remote.ApiResult
import at.apa.pdfwlclient.data.remote.OAuth2ApiException
import at.apa.pdfwlclient.data.remote.RetrofitException
import notification.NotificationHelper
import app.content.FileUtil
import app.content.logVerbose
import at.apa.pdfwlclient.data.model.Push
import at.apa.pdfwlclient.push.PushMessageHandler
import events.AppEvent
import events.AppEventBus
import java.util.Random
import logging.AppLog
import java.io.IOException
import java.net.UnknownHostException
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import helper.AssetsHelper
import helper.ClientSettingsHelper
import helper.LoginHelper
import helper.PreferencesHelper
import helper.PreferencesHelper.ReaderType
import stats.IssueOpenStatsEvent
import stats.SettingChangedStatsEvent
import stats.StatsManager
import network.NetworkHelper
import app.datamanager.DataManager
import api.BookmarkSyncHelper
import dashboard.EventBus
import dashboard.IssueEvent
import timber.log.Timber

/**
 * StartDownloadCallbacks reaches dataManager, preferencesHelper, notificationHelper and context
 * through its issueOpener reference, so these constructor fields serve the nested class as well as
 * this one.
 */
class IssueOpener(
    private val context: Context,
    private val downloadManager: DownloadManager,
    private val dataManager: DataManager,
    private val assetsHelper: AssetsHelper,
    private val preferencesHelper: PreferencesHelper,
    private val clientSettingsHelper: ClientSettingsHelper,
    private val fileUtil: FileUtil,
    private val loginHelper: LoginHelper,
    private val bookmarkSyncHelper: BookmarkSyncHelper,
    private val networkHelper: NetworkHelper,
    private val statsManager: StatsManager,
    private val notificationHelper: NotificationHelper
) : IssueOpenManager {

    /**
     * Set to true just before the single retry in handleOauth2ApiException. It is reset when that
     * retry fails again, or after onNotAuthorized has passed it to invalidAboHandler. While it is
     * true, onNotAuthorized does not log the user out.
     */
    private var oauthFailed = false

    /**
     * Starts as an empty string and is overwritten on every openIssue call. It is replaced by the
     * details issue id when the server answers with another id, and set to null when the size
     * warning is cancelled. onIssueReadable and onIssueFullyDownloaded compare against it, so only
     * the latest tap gets opened.
     */
    val lastClickedIssueId: AtomicReference<String?> = AtomicReference("")
    /**
     * Read and changed from coroutines on the Main and IO dispatchers and from download callbacks,
     * hence the synchronized wrapper. openIssue clears it before adding a new id, so after a fresh
     * tap it holds only that id.
     */
    val issueIdsInProgress: MutableSet<String?> = Collections.synchronizedSet(LinkedHashSet())

    /** Run when the app starts: the device-limit check, then the bookmark fetch. */
    suspend fun startup() {
        // The two calls are sequential suspend calls, so the bookmark fetch starts only after the
        // device-limit request has returned, whether that request succeeded or failed.
        callEnsureAboDeviceLimit()
        fetchBookmarks()
    }

    private suspend fun callEnsureAboDeviceLimit() {
        withContext(Dispatchers.IO) {
            ensureAboDeviceLimit()
        }
    }

    private suspend fun fetchBookmarks() {
        withContext(Dispatchers.IO) {
            // Listeners are notified once the bookmarks of the user have been fetched
            bookmarkSyncHelper.fetchBookmarks(preferencesHelper.userId()) {
                AppEventBus.post(AppEvent.BookmarksChanged)
            }
        }
    }

    /**
     * Moves the bookmarks stored under oldIssueId onto the news items of issue, matching each
     * bookmark by title and lead. Bookmarks without a match are offered for deletion. The issue is
     * then opened through onIssueReadable, with meta pointing at the moved news item when the
     * requested one was among the matches.
     */
    private suspend fun changeBookmarksIfIssueIsUpdated(
        issue: Issue,
        oldIssueId: String,
        meta: IssueOpenMetaData,
        callbacks: IssueOpenCallbacks?
    ) {
        val issueId = issue.id
        Timber.v("IssueOpen -> changeBookmarksIfIssueIsUpdated issueId=$issueId, oldIssueId=$oldIssueId")
        val notFoundBookmarkIds = ArrayList<String>()
        // Copy of the meta data pointing to the moved news item, if the requested news item was moved
        var updatedMeta: IssueOpenMetaData? = null
        // Stays true unless the bookmark the caller asked to open was matched; the delete dialog
        // receives it.
        var tempNewsItemIdUnchanged = true
        val newsItems = dataManager.bookmarkDataSource.getNewsItemsForIssue(issueId)
        // With no news items nothing can be matched, so the spinner stops and the issue is not
        // opened here.
        if (newsItems.isEmpty()) {
            Timber.e("IssueOpen -> changeBookmarksIfIssueIsUpdated: newsItems are empty")
            showCenterSpinner(issueId, false)
            return
        }

        val oldBookmarkList = dataManager.bookmarkDataSource.getBookmarksForIssue(oldIssueId)

        for (oldBookmark in oldBookmarkList) {
            val oldBookmarkId = oldBookmark.newsItemId
            // The key is title and lead joined by a comma: a news item titled "A" with lead "B"
            // gives "A,B" and matches a bookmark named "A" with lead "B". The first matching news
            // item wins.
            val newsItem =
                newsItems.firstOrNull { n -> n.title + "," + n.lead == oldBookmark.newsItemName + "," + oldBookmark.newsItemLead }

            Timber.v("IssueOpen -> changeBookmarksIfIssueIsUpdated oldBookmarkId=$oldBookmarkId, newsItemId=${newsItem?.id}, tempNewsItemId=${meta.newsItemId}")

            if (newsItem != null) {
                // Only the bookmark the caller wanted to open redirects meta, so the reader lands
                // on the news item's new id.
                if (oldBookmarkId == meta.newsItemId) {
                    updatedMeta = meta.copy(newsItemId = newsItem.id)
                    tempNewsItemIdUnchanged = false
                }
                // The bookmark object is changed in place and then written back with the owning
                // issue, news item and page of its match.
                oldBookmark.issueId = newsItem.owningIssueId
                oldBookmark.newsItemId = newsItem.id
                oldBookmark.pageId = newsItem.pageId
                // The bookmark is written with its new ids before the entry under the old news
                // item id, if that id changed, is removed.
                dataManager.bookmarkDataSource.updateBookmark(oldBookmark)
                if (oldBookmarkId != newsItem.id) dataManager.bookmarkDataSource.removeBookmark(oldBookmarkId)
                Timber.v("IssueOpen -> changeBookmarksIfIssueIsUpdated updated: ${oldBookmark.newsItemId}")
            } else {
                Timber.v("IssueOpen -> changeBookmarksIfIssueIsUpdated not found: ${oldBookmark.newsItemId}")
                notFoundBookmarkIds.add(oldBookmark.newsItemId)
            }
        }

        // Every bookmark found a match, so the issue opens without asking the user.
        if (notFoundBookmarkIds.isEmpty()) {
            Timber.v("IssueOpen -> changeBookmarksIfIssueIsUpdated($issueId): no bookmarks to delete")
            onIssueReadable(issue, updatedMeta ?: meta, issueId, callbacks)

        } else {
            Timber.v("IssueOpen -> changeBookmarksIfIssueIsUpdated(): show deleteBookmarks dialog")
            // When callbacks is null no dialog appears and the issue is not opened. Only the
            // confirm lambda deletes the unmatched bookmarks and opens the issue.
            callbacks?.showDeleteBookmarksDialog(
                notFoundBookmarkIds.size,
                tempNewsItemIdUnchanged
            ) {
                // The dialog callback is a plain lambda, so a new scope is started. The deletions
                // run on IO, and onIssueReadable runs after them on Main.
                CoroutineScope(Dispatchers.Main).launch {
                    withContext(Dispatchers.IO) {
                        for (bookmarkId in notFoundBookmarkIds) {
                            dataManager.bookmarkDataSource.removeBookmarkByNewsItemId(bookmarkId)
                        }
                    }

                    onIssueReadable(issue, updatedMeta ?: meta, issueId, callbacks)
                }
            }
        }
    }

    /**
     * Fetches the issue details on IO. On success, the isAuthorized flag chooses between
     * onAuthorized and onNotAuthorized. On error, handleDetailsError receives the throwable.
     */
    private suspend fun doIssueDetails(
        issueId: String,
        meta: IssueOpenMetaData,
        invalidAboHandler: ((Issue, AboResultInfo, Boolean) -> Unit)?,
        callbacks: IssueOpenCallbacks?
    ) {
        Timber.v("IssueOpen -> doIssueDetails($issueId) - issueOpenMetaData: $meta)")

        val apiDetailResultWrapper: ApiResult<IssueDetailsResponseWrapper> = withContext(Dispatchers.IO) {
            dataManager.fetchIssueDetails(issueId, loginHelper)
        }

        if (apiDetailResultWrapper is ApiResult.Success) {
            val issueDetailsResponseWrapper: IssueDetailsResponseWrapper = apiDetailResultWrapper.data
            Timber.logVerbose(
                "IssueOpen -> doIssueDetails($issueId) - Issue details response: $issueDetailsResponseWrapper"
            )

            if (issueDetailsResponseWrapper.isAuthorized) {
                onAuthorized(issueId, meta, issueDetailsResponseWrapper, callbacks)
            } else {
                onNotAuthorized(issueId, issueDetailsResponseWrapper, invalidAboHandler)
            }
        }

        if (apiDetailResultWrapper is ApiResult.Error) {
            Timber.wtf(
                apiDetailResultWrapper.error,
                "IssueOpen -> doIssueDetails($issueId): Issue details call failed."
            )
            handleDetailsError(apiDetailResultWrapper.error, issueId, meta, callbacks, invalidAboHandler)
        }
    }

    /**
     * Picks the reader for an issue that is readable and opens it. It also stops the in-progress
     * state and records the open stat, which happens for background downloads as well.
     */
    suspend fun openWithContentType(
        issueId: String,
        meta: IssueOpenMetaData,
        callbacks: IssueOpenCallbacks?
    ) {
        Timber.v("IssueOpen -> openWithContentType($issueId), issueOpenMetaData: $meta)")

        // Removing the id first lets a later tap on the same issue start a new open instead of
        // being ignored as already requested.
        issueIdsInProgress.remove(issueId)

        statsManager.trackEvent(IssueOpenStatsEvent(StatsEvent.IssueOpen, issueId))

        // Background downloads are counted in the stats but never open any UI.
        if (meta.isBackgroundDownload) {
            return
        }

        // In accessibility mode startDownload hides the spinner of a download. Only a fully
        // downloaded issue opens, as a URL, and its spinner stops then. Otherwise nothing happens.
        if (!preferencesHelper.isAccessibilityMode()) {
            showCenterSpinner(issueId, false)
        } else {
            when {
                dataManager.bookmarkDataSource.isIssueFullyDownloaded(issueId) -> {
                    Timber.v("IssueOpen -> openWithContentType($issueId) - open in accessibility reader")
                    showCenterSpinner(issueId, false)
                    handleIssueUrl(issueId, meta.newsItemId, callbacks)
                }
                else -> {
                    Timber.v(
                        "IssueOpen -> openWithContentType($issueId): " +
                                "Issue is not fully downloaded and user enabled accessibility mode - " +
                                "wait for issue fully downloaded"
                    )
                }
            }
            return
        }

        val openNewsItem = !meta.newsItemId.isNullOrEmpty()
        // a page position of -1 means no specific page
        val openPage = !meta.pageId.isNullOrEmpty() || (meta.pagePosition != null && meta.pagePosition != -1)

        val hasNewsItems = dataManager.bookmarkDataSource.hasNewsItems(issueId)
        val issueFileType = dataManager.bookmarkDataSource.getIssueFileType(issueId)
        // The type string is only searched for "PDF": "PDF,HTML" gives false, while "HTML" gives
        // true.
        val isHtmlOnly = !issueFileType.contains("PDF")
        val dorlaNorAvailable = clientSettingsHelper.getClientSettings().dorlaNorAvailable
        val hasIssueDorlaNor = dataManager.bookmarkDataSource.hasDorlaNor(issueId)
        val preferredReader = preferencesHelper.getPreferredReader()
        // Example: with news items present, dorlaNorAvailable false and the viewer type set to
        // "PREFERRED_VIEWER_TYPE_HTML", the result is true. With dorlaNorAvailable true, only a
        // preferred reader of ArticleReader gives true.
        val preferredReaderTypeArticle =
            if (hasNewsItems && dorlaNorAvailable) preferredReader == ReaderType.ArticleReader
            else hasNewsItems && preferencesHelper.getPreferredViewerType() == "PREFERRED_VIEWER_TYPE_HTML"

        Timber.v(
            "IssueOpen -> openWithContentType($issueId)" +
                    " - openNewsItem:$openNewsItem" +
                    ", openPage:$openPage" +
                    ", hasNewsItems:$hasNewsItems" +
                    ", isHtmlOnly:$isHtmlOnly" +
                    ", dorlaNorAvailable: $dorlaNorAvailable" +
                    ", hasIssueDorlaNor: $hasIssueDorlaNor" +
                    ", preferredReader: $preferredReader" +
                    ", preferredReaderTypeArticle: $preferredReaderTypeArticle"
        )

        // The first matching branch wins. A requested page beats a requested news item, which
        // beats the DorlaNor choice, then HTML-only or article preference, then the PDF reader.
        // For example, meta with pageId "p3" and newsItemId "n1" opens the PDF reader.
        when {
            openPage -> {
                openWithPdfReader(issueId, meta, callbacks)
            }
            openNewsItem -> {
                openWithArticleReader(issueId, meta, callbacks, isHtmlOnly)
            }
            // Reader types are compared by identity. AlwaysAsk shows a dialog: the first lambda
            // opens DorlaNor, the second the PDF reader. Either one stores the choice, with a
            // stat, when rememberChoice is set.
            dorlaNorAvailable && hasIssueDorlaNor && preferredReader === ReaderType.AlwaysAsk -> {
                Timber.v("IssueOpen -> openWithContentType($issueId) - showReaderSwitchDialog")
                callbacks?.showReaderChoiceDialog({ rememberChoice ->
                    Timber.v("IssueOpen -> openWithContentType($issueId) - open DorlaNor (via Dialog)")
                    if (rememberChoice) {
                        setPreferredReader(ReaderType.DorlaNor)
                    }
                    if (callbacks != null) {
                        callbacks.openDorlaNor(issueId)
                    }
                }, { rememberChoice ->
                    if (rememberChoice) {
                        setPreferredReader(ReaderType.PDFReader)
                    }
                    openWithPdfReader(issueId, meta, callbacks)
                })
            }
            dorlaNorAvailable && hasIssueDorlaNor && preferredReader === ReaderType.DorlaNor -> {
                Timber.v("IssueOpen -> openWithContentType($issueId) - open DorlaNor")
                if (callbacks != null) {
                    callbacks.openDorlaNor(issueId)
                }
            }
            isHtmlOnly || preferredReaderTypeArticle -> {
                openWithArticleReader(issueId, meta, callbacks, isHtmlOnly)
            }
            else -> {
                openWithPdfReader(issueId, meta, callbacks)
            }
        }

        // After routing, the caller's own spinner is hidden as well as the SpinnerEvent sent
        // earlier.
        if (!preferencesHelper.isAccessibilityMode() && callbacks != null) {
            callbacks.hideSpinner()
        }
    }

    /**
     * When meta has no news item id, the reader gets defaultFileName("HTML", issueId). Full
     * content is shown exactly when the issue is not HTML-only.
     */
    private fun openWithArticleReader(
        issueId: String,
        meta: IssueOpenMetaData,
        callbacks: IssueOpenCallbacks?,
        isOnlySimpleContent: Boolean
    ) {
        Timber.v("IssueOpen -> openWithContentType($issueId) - open in ArticleReader")

        val newsItemId = if (
            meta.newsItemId.isNullOrEmpty()
        ) preferencesHelper.defaultFileName("HTML", issueId) else meta.newsItemId
        val showFullContent = !isOnlySimpleContent

        callbacks?.openArticleReader(
            issueId,
            newsItemId,
            isOnlySimpleContent,
            showFullContent,
            meta.callingSource
        )
    }

    /**
     * A non-empty news item id is opened as a URL; without one, the caller is told that the URL is
     * missing.
     */
    private suspend fun handleIssueUrl(
        issueId: String,
        newsItemId: String?,
        callbacks: IssueOpenCallbacks?
    ) {
        if (!newsItemId.isNullOrEmpty()) {
            callbacks?.openUrl(issueId, newsItemId)
        } else {
            callbacks?.onMissingUrl(issueId)
        }
    }

    /**
     * When meta has no page id, the reader gets defaultFileName("PDF", issueId). The page position
     * is passed unchanged, including null or -1.
     */
    private fun openWithPdfReader(
        issueId: String,
        meta: IssueOpenMetaData,
        callbacks: IssueOpenCallbacks?
    ) {
        Timber.v("IssueOpen -> openWithContentType($issueId) - openPDFReader")

        val pageId = if (
            meta.pageId.isNullOrEmpty()
        ) preferencesHelper.defaultFileName(
            "PDF",
            issueId
        ) else meta.pageId
        val page = meta.pagePosition

        callbacks?.openPdfReader(issueId, pageId, page)
    }

    /**
     * Starts the download. Its callbacks stop the spinner and open the issue once it is readable
     * or, for an outdated issue with bookmarks, once it is fully downloaded and they are moved.
     */
    suspend fun startDownload(
        issueOpenMetaData: IssueOpenMetaData,
        clickedIssueId: String,
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
        callbacks: IssueOpenCallbacks?
    ) {
        Timber.v("IssueOpen -> startDownload($clickedIssueId) with issueOpenMetaData: $issueOpenMetaData, clickedIssueId: $clickedIssueId")
        Timber.logVerbose(
            "IssueOpen -> startDownload($clickedIssueId) issueDetailsResponseWrapper: $issueDetailsResponseWrapper"
        )

        // In accessibility mode the spinner is hidden on Main before downloading, because that
        // mode opens the issue only once it is fully downloaded.
        if (preferencesHelper.isAccessibilityMode()) {
            withContext(Dispatchers.Main) {
                callbacks?.hideSpinner()
            }
        }

        // The wrapper carries the background flag, so the download manager can tell push-triggered
        // downloads apart.
        val downloadInfoWrapper = DownloadInfoWrapper(issueDetailsResponseWrapper, issueOpenMetaData.isBackgroundDownload)

        // The callbacks are bound to the clicked id, which may differ from the issue id in the
        // details response.
        downloadManager.download(
            downloadInfoWrapper,
            StartDownloadCallbacks(clickedIssueId, this, issueDetailsResponseWrapper, issueOpenMetaData, callbacks)
        )
    }

    /**
     * issueId is the id the user clicked, and issueDetails holds the id the server returned; an
     * outdated issue is one where the two differ.
     */
    private class StartDownloadCallbacks(
        private val issueId: String,
        private val issueOpener: IssueOpener,
        private val issueDetails: IssueDetailsResponseWrapper,
        private val metaData: IssueOpenMetaData,
        private val issueOpenCallbacks: IssueOpenCallbacks?
    ) : DownloadCallbacks {
        /**
         * Freeing the id here means that onIssueFullyDownloaded later skips its fallback branch
         * for this download. issueOpener.onIssueReadable opens only if the id is still the last
         * clicked one.
         */
        override suspend fun onIssueReadable(issue: Issue) {
            AppLog.info("IssueOpen -> startDownload($issueId) - onIssueReadable")
            issueOpener.showCenterSpinner(issueId, false)
            issueOpener.issueIdsInProgress.remove(issueId)
            // When the download id differs from the id in the issue details and bookmarks exist
            // for it, the bookmark change path runs instead of opening directly, once the issue
            // is fully downloaded: only then are the news items there to move the bookmarks onto.
            if (hasBookmarksOfOutdatedIssue()) {
                AppLog.info("IssueOpen -> startDownload($issueId) - There exist bookmarks for an outdated issue with the id $issueId")
            } else {
                issueOpener.onIssueReadable(issue, metaData, issueId, issueOpenCallbacks)
            }
        }

        /**
         * Example: clicked "A", details id "B", and bookmarks stored under "A" gives true; if the
         * ids are equal, it is false whatever bookmarks exist.
         */
        private suspend fun hasBookmarksOfOutdatedIssue() =
            issueId != issueDetails.issue.issueId && issueOpener.dataManager.bookmarkDataSource.getBookmarksForIssue(issueId).isNotEmpty()

        /** Moves the bookmarks of the outdated issue onto the downloaded one; false when there are none. */
        private suspend fun changeBookmarksOfOutdatedIssue(downloadedIssueId: String): Boolean {
            // Returns false both when there are no outdated bookmarks and when no issue is stored
            // under downloadedIssueId. In that case the callers take their plain open path.
            if (!hasBookmarksOfOutdatedIssue()) return false
            val issue = issueOpener.dataManager.bookmarkDataSource.getIssue(downloadedIssueId) ?: return false
            // Runs the move and then opens the issue through onIssueReadable, or asks first about
            // bookmarks that could not be matched.
            issueOpener.changeBookmarksIfIssueIsUpdated(issue, issueId, metaData, issueOpenCallbacks)
            return true
        }

        /**
         * The parameter shadows the issueId field. Every use of issueId in this method means the
         * id from the download manager, while hasBookmarksOfOutdatedIssue still compares the
         * field.
         */
        override fun onIssueFullyDownloaded(issueId: String) {
            AppLog.info("IssueOpen -> startDownload($issueId) - onIssueFullyDownloaded")
            issueOpener.showCenterSpinner(issueId, false)
            if (metaData.isBackgroundDownload) {
                // A missing push message or image becomes an empty string, and the notification id
                // is a random number from 0 to 999998.
                val push = Push(metaData.pushMessage ?: "", issueId, metaData.pushImage ?: "", notificationId = Random().nextInt(999999))
                push.pushType = PushMessageHandler.PUSHTYPE_BACKGROUNDPUSH
                AppLog.info("Push -> BackgroundPushWorker -> sendDownloadFinishedMessage for $push")
                issueOpener.notificationHelper.sendDownloadFinishedMessage(issueOpener.context, push)
            }
            // The auto-open branch wins over the fallback. The fallback runs only while the id is
            // still in progress, meaning onIssueReadable has not already handled it. The bookmarks
            // of an outdated issue are moved first, and that path opens the issue.
            if (issueOpener.preferencesHelper.shouldOpenIssueAutomatically() && issueOpener.lastClickedIssueId.get() == issueId) {
                CoroutineScope(Dispatchers.Main).launch {
                    // If no bookmarks were moved, downloadIssue opens the issue only in
                    // accessibility mode.
                    if (!changeBookmarksOfOutdatedIssue(issueId)) downloadIssue(issueOpener, issueId, metaData, issueOpenCallbacks)
                }
            } else if (issueOpener.issueIdsInProgress.contains(issueId)) {
                CoroutineScope(Dispatchers.Main).launch {
                    openIssueFallback(issueOpener, issueId, metaData, issueOpenCallbacks)
                }
            } else {
                // Bookmarks are still moved here; the open at the end of that path happens only if
                // this id is the last clicked one.
                CoroutineScope(Dispatchers.Main).launch { changeBookmarksOfOutdatedIssue(issueId) }
            }
            // This removal runs as soon as the launches return, not after their bodies have
            // finished.
            issueOpener.issueIdsInProgress.remove(issueId)
        }

        /**
         * Only the spinner and the in-progress mark are reset; the caller's callbacks are not told
         * about the failure.
         */
        override fun onIssueDownloadFailed() {
            AppLog.error("IssueOpen -> startDownload() - onIssueDownloadFailed()")
            issueOpener.showCenterSpinner(issueId, false)
            issueOpener.issueIdsInProgress.remove(issueId)
        }

        /**
         * The issue is complete now. Opened readers already show it; only in accessibility mode,
         * where an issue opens once it is fully downloaded, it is opened here.
         */
        private suspend fun downloadIssue(issueOpener: IssueOpener, issueId: String, metaData: IssueOpenMetaData, callbacks: IssueOpenCallbacks?) {
            if (issueOpener.preferencesHelper.isAccessibilityMode()) {
                issueOpener.openWithContentType(issueId, metaData, callbacks)
            }
        }

        /** Opens an issue that finished downloading without having been opened when readable. */
        private suspend fun openIssueFallback(issueOpener: IssueOpener, issueId: String, metaData: IssueOpenMetaData, callbacks: IssueOpenCallbacks?) {
            issueOpener.openWithContentType(issueId, metaData, callbacks)
        }
    }

    /**
     * Main entry for a tap. It records the tap, refuses duplicate requests, opens downloaded
     * issues directly and, for other issues, checks for a stored previous issue before fetching
     * details.
     */
    override suspend fun openIssue(
        clickedIssueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        callbacks: IssueOpenCallbacks?,
        invalidAboHandler: ((Issue, AboResultInfo, Boolean) -> Unit)?
    ) {

        Timber.v("IssueOpen -> openIssue($clickedIssueId) - issueOpenMetaData:$issueOpenMetaData, invalidAboHandler:$invalidAboHandler)")

        // we always want to keep the last clicked item
        lastClickedIssueId.set(clickedIssueId)

        // A second tap on an id still in progress returns at once. A new id clears the set, so
        // earlier pending ids lose their in-progress mark and their fallback open in
        // onIssueFullyDownloaded.
        if (!issueIdsInProgress.contains(clickedIssueId)) {
            issueIdsInProgress.clear()
            issueIdsInProgress.add(clickedIssueId)
            showCenterSpinner(clickedIssueId, true)

            // An issue already on the device skips every network call.
            if (dataManager.bookmarkDataSource.isIssueDownloaded(clickedIssueId)) {
                openWithContentType(clickedIssueId, issueOpenMetaData, callbacks)
                return
            }
        } else {
            Timber.v("IssueOpen -> openIssue($clickedIssueId) - Issue is already being requested")
            return
        }

        val apiResult: ApiResult<List<String>> = dataManager.getPreviousIssueIds(clickedIssueId)

        if (apiResult is ApiResult.Success) {
            val previousIssueIds = apiResult.data
            // Null when no previous issue is stored locally; otherwise the stored ids to remove
            // and the previous issue id to open.
            val outdatedLocalPreviousIssue = findLocalPreviousIssue(previousIssueIds)

            if (outdatedLocalPreviousIssue != null) {
                val (localIssueIds, previousIssueId) = outdatedLocalPreviousIssue
                Timber.v("IssueOpen -> openIssue($clickedIssueId) - Found local previous issue")

                // Interactive opens let the user choose between updating, which removes the local
                // copies and fetches the clicked issue, and opening the older copy. Background
                // downloads remove the local copies without asking.
                if (!issueOpenMetaData.isBackgroundDownload) {
                    callbacks?.showPreviousIssueDialog(
                        {
                            onUpdateLocalIssue(
                                clickedIssueId,
                                localIssueIds,
                                issueOpenMetaData,
                                invalidAboHandler,
                                callbacks
                            )
                        },
                        {
                            onOpenOutdatedLocalIssue(
                                clickedIssueId,
                                previousIssueId,
                                issueOpenMetaData,
                                callbacks
                            )
                        }
                    )
                } else {
                    Timber.v("IssueOpen -> openIssue($clickedIssueId) - Found local previous issue, but coming from background download -> deleting previous issues")
                    dataManager.removeIssues(localIssueIds)

                    doIssueDetails(clickedIssueId, issueOpenMetaData, invalidAboHandler, callbacks)
                }
            } else {
                Timber.v("IssueOpen -> openIssue($clickedIssueId) - Did not found local previous issue")
                doIssueDetails(clickedIssueId, issueOpenMetaData, invalidAboHandler, callbacks)
            }
        }

        // Failure to get previous ids goes through the same error handling as a failed details
        // call.
        if (apiResult is ApiResult.Error) {
            Timber.wtf(
                apiResult.error,
                "IssueOpen -> openIssue($clickedIssueId): getPreviousIssueIds call failed."
            )
            handleDetailsError(apiResult.error, clickedIssueId, issueOpenMetaData, callbacks, invalidAboHandler)
        }
    }

    private suspend fun findLocalPreviousIssue(previousIssueIds: List<String>): Pair<List<String>, String>? =
        withContext(Dispatchers.IO) {
            dataManager.checkForDownloadedPreviousIssueId(previousIssueIds)
        }

    /**
     * Runs from the previous-issue dialog. When the list is not empty, the stored previous issues
     * are removed with a second argument of 0L, and the details call is launched on Main because
     * the dialog lambda cannot suspend.
     */
    private fun onUpdateLocalIssue(
        clickedIssueId: String,
        previousIssueIds: List<String>,
        issueOpenMetaData: IssueOpenMetaData,
        invalidAboHandler: ((Issue, AboResultInfo, Boolean) -> Unit)?,
        callbacks: IssueOpenCallbacks?
    ) {
        Timber.v("IssueOpen -> openIssue($clickedIssueId) - onUpdateLocalIssue()")
        if (previousIssueIds.isNotEmpty()) {
            dataManager.removeIssues(previousIssueIds, 0L)
        }
        // The clicked id stays in progress and the stored previous issue stays readable until the
        // delete worker has run, so the update goes on to the clicked issue's details.
        CoroutineScope(Dispatchers.Main).launch {
            doIssueDetails(clickedIssueId, issueOpenMetaData, invalidAboHandler, callbacks)
        }
    }

    /**
     * Frees the clicked id and stops its spinner, then starts openIssue again for the previous id
     * without invalidAboHandler, so that id goes through the same checks.
     */
    private fun onOpenOutdatedLocalIssue(
        clickedIssueId: String,
        previousIssueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        callbacks: IssueOpenCallbacks?
    ) {
        Timber.v("IssueOpen -> openIssue($clickedIssueId) - onOpenOutdatedLocalIssue()")
        issueIdsInProgress.remove(clickedIssueId)
        showCenterSpinner(clickedIssueId, false)
        CoroutineScope(Dispatchers.Main).launch {
            openIssue(previousIssueId, issueOpenMetaData, callbacks, null)
        }
    }

    /**
     * Example: the user taps A, then B before A is readable. A's callback finds B as last clicked
     * and returns without opening. A match on either the clicked id or issue.id is enough.
     */
    private suspend fun onIssueReadable(
        issue: Issue,
        meta: IssueOpenMetaData,
        clickedIssueId: String,
        callbacks: IssueOpenCallbacks?
    ) {
        if (lastClickedIssueId.get() != clickedIssueId && lastClickedIssueId.get() != issue.id) {
            Timber.v(
                "IssueOpen -> onIssueReadable(${issue.id}) - Last clicked issue (${lastClickedIssueId}) is not equal to the issue to be opened (${issue.id}), cancel issue opening"
            )
            return
        } else {
            Timber.v("IssueOpen -> onIssueReadable(${issue.id}) - Last clicked issue is equal to the issue to be opened")
            openWithContentType(issue.id, meta, callbacks)
            return
        }
    }

    /**
     * Records the stat, may log the user out, reports the subscription result to
     * invalidAboHandler, and ends the open.
     */
    private fun onNotAuthorized(
        issueId: String,
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
        invalidAboHandler: ((Issue, AboResultInfo, Boolean) -> Unit)?
    ) {
        Timber.v("IssueOpen -> onNotAuthorized($issueId)")
        Timber.logVerbose(
            "IssueOpen -> onNotAuthorized($issueId), issueDetailsResponseWrapper: $issueDetailsResponseWrapper)"
        )

        statsManager.trackEvent(StatsEvent.IssueNotAuthorized, issueDetailsResponseWrapper.issue)

        if (loginHelper.isLoggedIn()) {
            // A logged-in user is logged out only outside the OAuth retry, and only when assets
            // are unavailable or keep-logged-in is off.
            if (!oauthFailed && (!assetsHelper.isAssetsAvailable || !preferencesHelper.shouldKeepLoggedIn())) {
                Timber.v("IssueOpen -> onNotAuthorized($issueId) - Auto-logout user")
                loginHelper.logout(false, false)
            } else {
                Timber.v("IssueOpen ->  onNotAuthorized($issueId) - Do not auto-logout user")
            }
        }

        invalidAboHandler?.invoke(
            issueDetailsResponseWrapper.issue,
            AboResultInfo(
                issueDetailsResponseWrapper.aboResultCode,
                issueDetailsResponseWrapper.aboCustomerErrorCode,
                issueDetailsResponseWrapper.aboErrorMessage
            ),
            oauthFailed
        )
        // Reset after the handler has read it, so the next open starts without the retry state.
        oauthFailed = false

        showCenterSpinner(issueId, false)
        issueIdsInProgress.remove(issueId)
    }

    /**
     * Checks the download URLs, moves tracking to the server's issue id, then either starts the
     * download, warns first, or reports too little space. Background pushes download only when
     * that issue is not yet stored.
     */
    private suspend fun onAuthorized(
        issueId: String,
        meta: IssueOpenMetaData,
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
        callbacks: IssueOpenCallbacks?
    ) {
        Timber.v("IssueOpen -> onAuthorized($issueId)")

        val downloadUrls = issueDetailsResponseWrapper.downloadUrls
        // A null or empty list ends the open with NotFoundResult.
        if (downloadUrls == null || downloadUrls.isEmpty()) {
            Timber.e("IssueOpen -> onAuthorize($issueId) - no downloadUrls")
            showCenterSpinner(issueId, false)
            callbacks?.onIssueOpenResult(IssueOpenResult.NotFoundResult)
            return
        }

        if (issueId != issueDetailsResponseWrapper.issue.issueId) {
            Timber.v(
                "IssueOpen -> onAuthorized($issueId) - issueDetails call has given back another issueId, " +
                        "replacing last clicked issue id with ${issueDetailsResponseWrapper.issue.issueId}"
            )
            // means we previously have set the oldId to the cache!
            // and now we get back a new issueId...
            // so we have to clean up the oldId cache and set the issueDetails.issueId as new lastClickedIssueId
            issueIdsInProgress.remove(issueId)
            // StartDownloadCallbacks keeps the clicked id, so its last-clicked checks in
            // onIssueReadable also accept the issue's own id.
            lastClickedIssueId.set(issueDetailsResponseWrapper.issue.issueId)
        }

        if (!meta.isBackgroundDownload) {
            // NOT coming from notification/background download
            if (isNotEnoughDownloadSpace(issueDetailsResponseWrapper)) {
                Timber.v("IssueOpen -> onAuthorized($issueId) -> isNotEnoughDownloadSpace()")
                showCenterSpinner(issueDetailsResponseWrapper.issue.issueId, false)

                // Both spinners are stopped when the ids differ, since one may have been started
                // for the clicked id.
                if (issueId != issueDetailsResponseWrapper.issue.issueId) {
                    showCenterSpinner(issueId, false)
                }
                issueIdsInProgress.remove(issueId)

                callbacks?.onNotEnoughDownloadSpace()
            } else if (shouldWarnAboutDownloadSize(issueDetailsResponseWrapper)) {
                Timber.v("IssueOpen -> onAuthorized($issueId) -> shouldWarnAboutDownloadSize()")
                // The confirm and cancel lambdas hand over this opener, and the confirm lambda
                // starts the download from a plain callback.
                callbacks?.showDownloadSizeWarning(issueDetailsResponseWrapper, {
                    onDownloadSizeWarningConfirmed(issueId, this, meta, issueDetailsResponseWrapper, callbacks)
                }, {
                    onDownloadSizeWarningCancelled(issueId, this, issueDetailsResponseWrapper)
                })
            } else {
                // all right start download
                startDownload(meta, issueId, issueDetailsResponseWrapper, callbacks)
            }
        } else {
            Timber.v("IssueOpen -> onAuthorized($issueId) - Is background download via push (issue: $issueId)")

            // The downloaded check uses the server's issue id, not the clicked one.
            val isDownloaded = dataManager.bookmarkDataSource.isIssueDownloaded(issueDetailsResponseWrapper.issue.issueId)

            if (!isDownloaded) {
                startDownload(meta, issueId, issueDetailsResponseWrapper, callbacks)
            } else {
                Timber.e("IssueOpen -> Push -> BackgroundPushWorker Issue (${issueDetailsResponseWrapper.issue.issueId}): already downloaded -> stop")
            }
        }

        // Runs after any of the branches above whenever a pending download id is stored, in a
        // detached IO scope that is not awaited.
        if (preferencesHelper.getPendingDownloadIssueId().isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                dataManager.bookmarkDataSource.fetchBookmarks()
            }
        }
    }

    private fun onDownloadSizeWarningConfirmed(
        issueId: String,
        issueOpener: IssueOpener,
        meta: IssueOpenMetaData,
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
        callbacks: IssueOpenCallbacks?
    ) {
        Timber.v("IssueOpen -> onAuthorized($issueId) - showDownloadSizeWarningDialog: onPositiveButtonClick")
        // The dialog callback cannot suspend, so the download is started in a new IO scope.
        CoroutineScope(Dispatchers.IO).launch {
            issueOpener.startDownload(meta, issueId, issueDetailsResponseWrapper, callbacks)
        }
    }

    /**
     * Stops both spinners and frees the server's issue id; a differing clicked id was freed
     * already in onAuthorized. Setting last clicked to null keeps any later readable callback from
     * opening an issue.
     */
    private fun onDownloadSizeWarningCancelled(
        issueId: String,
        issueOpener: IssueOpener,
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper
    ) {
        Timber.v("IssueOpen -> onAuthorized($issueId) - showDownloadSizeWarningDialog: onNegativeButtonClick")
        issueOpener.showCenterSpinner(issueDetailsResponseWrapper.issue.issueId, false)
        if (issueId != issueDetailsResponseWrapper.issue.issueId) {
            issueOpener.showCenterSpinner(issueId, false)
        }

        issueOpener.issueIdsInProgress.remove(issueDetailsResponseWrapper.issue.issueId)
        issueOpener.lastClickedIssueId.set(null)
    }

    /**
     * The id is always freed and its spinner stopped first. Only RetrofitException and
     * OAuth2ApiException lead to further handling; other errors end here.
     */
    private suspend fun handleDetailsError(
        error: Throwable,
        issueId: String,
        meta: IssueOpenMetaData,
        callbacks: IssueOpenCallbacks?,
        invalidAboHandler: ((Issue, AboResultInfo, Boolean) -> Unit)?
    ) {
        issueIdsInProgress.remove(issueId)
        showCenterSpinner(issueId, false)

        if (error is RetrofitException) {
            handleRetrofitException(issueId, error, callbacks)
        } else if (error is OAuth2ApiException) {
            handleOauth2ApiException(issueId, meta, callbacks, invalidAboHandler)
        }
    }

    private fun handleRetrofitException(
        issueId: String, error: RetrofitException, callbacks: IssueOpenCallbacks?
    ) {
        Timber.e(error, "IssueOpen -> handleRetrofitException($issueId)")
        // An unknown host on a network failure is reported as a connection error, before any
        // status code is looked at.
        if (error.kind == RetrofitException.Kind.NETWORK && error.cause is UnknownHostException) {
            callbacks?.onIssueOpenResult(IssueOpenResult.ConnectionErrorResult)
        } else if (error.response?.code() == 403) {
            try {
                val apiError = error.getErrorBody()
                if (apiError?.error == "forbidden_devicelimit") {
                    Timber.e(error, "IssueOpen -> handleRetrofitException($issueId) - forbidden_device_limit")
                    callbacks?.showDeviceLimitDialog({ onEnsureDeviceLimitSelected(issueId, issueOpener = this) }
                    ) { onEnsureDeviceLimitCanceled(issueId, issueOpener = this) }
                } else {
                    callbacks?.onIssueOpenResult(
                        IssueOpenResult.ErrorMessageResult(apiError?.message ?: "Unknown Error 403")
                    )
                }
            } catch (ex: IOException) {
                Timber.e(ex, "IssueOpen -> handleRetrofitException($issueId) - Parsing error body of failed")
            }
        } else if (error.response?.code() == 404) {
            Timber.e(error, "IssueOpen -> handleRetrofitException($issueId) - Error response code is 404")
            callbacks?.hideSpinner()
            callbacks?.onIssueOpenResult(IssueOpenResult.NotFoundResult)
        } else if (error.response?.code() == 422) {
            Timber.e(error, "IssueOpen -> handleRetrofitException($issueId) - Error response code is 422")
            callbacks?.hideSpinner()

            if (callbacks != null) {
                val apiError = error.getErrorBody()

                callbacks.onIssueOpenResult(
                    IssueOpenResult.ErrorMessageResult(
                        apiError?.details?.getOrNull(0)?.message ?: "Unknown Error 422"
                    )
                )
            }
        }
    }

    /**
     * Requests the device limit in a detached IO scope; the issue is not reopened here.
     */
    private fun onEnsureDeviceLimitSelected(issueId: String, issueOpener: IssueOpener) {
        Timber.v("IssueOpen -> handleRetrofitException($issueId) - Ensure device limit selected in dialog")
        CoroutineScope(Dispatchers.IO).launch {
            issueOpener.ensureAboDeviceLimit()
        }
    }

    /**
     * Declining the device limit logs the user out.
     */
    private fun onEnsureDeviceLimitCanceled(issueId: String, issueOpener: IssueOpener) {
        Timber.v("IssueOpen -> handleRetrofitException($issueId) - Ensure device limit dialog canceled")
        issueOpener.loginHelper.logout(false, false)
    }

    /**
     * The first OAuth failure sets the flag and runs openIssue again from the start; a failure
     * during that retry clears the flag and stops.
     */
    private suspend fun handleOauth2ApiException(
        clickedIssueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        callbacks: IssueOpenCallbacks?,
        invalidAboHandler: ((Issue, AboResultInfo, Boolean) -> Unit)?
    ) {
        Timber.v("IssueOpen -> handleOauth2ApiException($clickedIssueId), issueOpenMetaData: $issueOpenMetaData)")

        // One retry: a second failure ends here, its spinner already stopped.
        if (oauthFailed) {
            oauthFailed = false
            return
        }
        oauthFailed = true
        // allows the issue to be requested again
        issueIdsInProgress.remove(clickedIssueId)

        openIssue(clickedIssueId, issueOpenMetaData, callbacks, invalidAboHandler)
    }

    /**
     * Example: zipBytes 1000 with 1015 free gives true, since 1015 is below 1020.
     */
    private fun isNotEnoughDownloadSpace(issueDetails: IssueDetailsResponseWrapper): Boolean {
        return fileUtil.freeSpace < (issueDetails.issue.zipBytes + 20)
    }

    private suspend fun ensureAboDeviceLimit() {
        Timber.v("IssueOpen -> ensureAboDeviceLimit()")
        when (val apiResWrapper = dataManager.ensureAboDeviceLimit()) {
            is ApiResult.Success -> {
                Timber.v("IssueOpen -> ensureAboDeviceLimit() - onComplete")
            }
            is ApiResult.Error -> {
                Timber.e(apiResWrapper.error, "IssueOpen -> ensureAboDeviceLimit() - There was an error")
            }
        }
    }

    /**
     * Warns only on a limited mobile connection without Wi-Fi. Example: zipBytes 25,000,000
     * exceeds the default 20,971,520, so the warning dialog is shown.
     */
    private fun shouldWarnAboutDownloadSize(issueDetails: IssueDetailsResponseWrapper): Boolean {
        // default mobile download limit: 20 MB
        return (preferencesHelper.isMobileDownloadLimited() && !networkHelper.isConnectedViaWifi
                && issueDetails.issue.zipBytes > preferencesHelper.mobileDownloadLimit(20971520L))
    }

    /**
     * Spinners are not driven directly: a SpinnerEvent keyed by issue id goes on the EventBus for
     * whatever view shows that issue.
     */
    private fun showCenterSpinner(issueId: String, show: Boolean) {
        Timber.v("IssueOpen -> showCenterSpinner ($issueId): show=$show")
        val event = IssueEvent.SpinnerEvent(issueId = issueId, show = show)
        EventBus.post(event)
    }

    /**
     * The preference is saved before the setting-change stat is recorded.
     */
    private fun setPreferredReader(readerType: ReaderType) {
        preferencesHelper.setPreferredReader(readerType)

        val event = SettingChangedStatsEvent(StatsEvent.SettingChangedPreferredReader)
        statsManager.trackEvent(event)
    }
}
