package app.issueopen

import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.data.model.issue.Issue
import bookmarks.BookmarkSyncHelper
import data.Database
import events.AppEvent
import events.AppEventBus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog

/**
 * Opens an issue: stores the issue details, keeps track of previously downloaded issues
 * and hands the issue over to be opened.
 */
class IssueOpener(
    private val dataManager: Database,
    private val preferencesHelper: PreferencesHelper,
    private val aboHelper: AboHelper,
    private val bookmarkSyncHelper: BookmarkSyncHelper
) {


    suspend fun startup() {
        callEnsureAboDeviceLimit()
        fetchBookmarks()
    }

    private suspend fun callEnsureAboDeviceLimit() {
        withContext(Dispatchers.IO) {
            ensureAboDeviceLimit()
        }
    }


    private suspend fun ensureAboDeviceLimit() {
        aboHelper.ensureAboDeviceLimit()
    }


    private suspend fun fetchBookmarks() {
        withContext(Dispatchers.IO) {
            // Listeners are notified once the bookmarks of the user have been fetched
            bookmarkSyncHelper.fetchBookmarks(preferencesHelper.userId()) {
                AppEventBus.post(AppEvent.BookmarksChanged)
            }
        }
    }


    suspend fun loadIssue(issueId: String, metaData: IssueOpenMetaData, errorCallback: AboErrorCallback, callbacks: IssueOpenCallbacks?) {
        callDoIssueDetails(issueId, metaData, errorCallback, callbacks)
    }


    private suspend fun callDoIssueDetails(issueId: String, metaData: IssueOpenMetaData, errorCallback: AboErrorCallback, callbacks: IssueOpenCallbacks?) {
        withContext(Dispatchers.IO) {
            doIssueDetails(issueId, metaData, errorCallback, callbacks)
        }
    }


    private suspend fun doIssueDetails(issueId: String, metaData: IssueOpenMetaData, errorCallback: AboErrorCallback, callbacks: IssueOpenCallbacks?) {
        // A null result from ensureAboForIssue ends loading here, so nothing is stored or opened
        // for this issue.
        val wrapper = aboHelper.ensureAboForIssue(issueId, errorCallback) ?: return

        withContext(Dispatchers.IO) {
            storeIssueDetails(metaData, issueId, wrapper, callbacks)
        }
    }


    private suspend fun checkForDownloadedPreviousIssueId(previousIssueIds : List<String>) : Pair<List<String>, String>? = withContext(Dispatchers.IO) {

        AppLog.debug("IssueOpen -> checkForDownloadedPreviousIssueId(previousIssueIds: ${previousIssueIds.toString()})")

        var lastId = ""

        // The ids are checked in list order and later matches overwrite earlier ones, so lastId
        // ends up as the last fully downloaded readable id.
        previousIssueIds.forEach({ id ->
            if (dataManager.bookmarkDataSource.isIssueReadable(id)) {
                AppLog.debug("IssueOpen -> checkForDownloadedPreviousIssueId() - issue $id is readable")
                if (dataManager.bookmarkDataSource.isFullyDownloaded(id)) {
                    AppLog.debug("IssueOpen -> checkForDownloadedPreviousIssueId() - issue $id is fully downloaded, saving id")

                    lastId = id
                } else {
                    AppLog.debug("IssueOpen -> checkForDownloadedPreviousIssueId() - issue $id is not fully downloaded, deleting issue")

                    // A readable issue that is not fully downloaded is handed to logout and is
                    // never chosen. Ids that are not readable are skipped unchanged.
                    dataManager.logout(listOf(id))
                }
            }
        })


        if (lastId.isEmpty()) {
            AppLog.debug("IssueOpen -> checkForDownloadedPreviousIssueId() - No locally stored old issue exists, returning empty optional")

            null
        } else {
            AppLog.debug("IssueOpen -> checkForDownloadedPreviousIssueId() - Locally stored old issue with id $lastId exists, returning id with list of all previous issue ids")

            // The whole input list is returned, not just the matching ids, paired with the chosen
            // id. The result is null when no id qualifies.
            Pair(previousIssueIds, lastId)
        }
    }


    private suspend fun saveIssueIds(ids : List<String>,
                                     issue : Issue,
                                     issueOpenMetaData: IssueOpenMetaData,
                                     updatedMetaData: Ref.ObjectRef<IssueOpenMetaData?>,
                                     issueId: String,
                                     callbacks: IssueOpenCallbacks?){
        withContext(Dispatchers.IO) {
            // Each id is synced and then stored, in list order, before the readable callback runs.
            ids.forEach { id ->
                dataManager.bookmarkDataSource.syncBookmark(id)
                dataManager.bookmarkDataSource.storeBookmark(id, false)
            }

            // A non-null updated value takes precedence over the metadata passed in.
            val metaData = updatedMetaData.element ?: issueOpenMetaData
            callOnIssueReadable(issue, metaData, issueId, callbacks)
        }
    }


    suspend fun storeIssueDetails(
                issueOpenMetaData: IssueOpenMetaData,
                issueId: String,
                wrapper: IssueDetailsResponseWrapper,
                callbacks: IssueOpenCallbacks?) {

        // This runs on the caller's dispatcher, and only the open step is moved to IO.
        dataManager.storeIssueDetails(issueId, wrapper)

        withContext(Dispatchers.IO) {
            openIssue(issueId, issueOpenMetaData, callbacks)
        }
    }


    private suspend fun callOnIssueReadable(issue : Issue, metaData: IssueOpenMetaData, issueId : String, callbacks: IssueOpenCallbacks?) {
        onIssueReadable(issue, metaData, issueId, callbacks)
    }


    private suspend fun onIssueReadable(issue : Issue, metaData: IssueOpenMetaData, issueId : String, callbacks: IssueOpenCallbacks?) {

        // Listeners are told that opening has finished on the main dispatcher, before the open
        // itself starts.
        withContext(Dispatchers.Main) {
            callbacks?.onIssueOpenFinished()
        }

        // The open runs in a launched child, so this withContext returns only after that child
        // completes.
        withContext(Dispatchers.IO) {
            // Both branches end in dataManager.openIssue with metaData.contentType.
            if (issue.bookmarkData != null) {
                launch { openWithContentType(issueId, metaData.contentType, callbacks) }
            } else {
                launch { openIssue(issueId, metaData, callbacks) }
            }
        }
    }


    suspend fun openIssue(issueId: String, metaData: IssueOpenMetaData, callbacks: IssueOpenCallbacks?) {
        openWithContentType(issueId, metaData.contentType, callbacks)
    }


    private suspend fun openWithContentType(issueId : String, contentType : String, callbacks: IssueOpenCallbacks?) {
        dataManager.openIssue(issueId, contentType)
    }


}
