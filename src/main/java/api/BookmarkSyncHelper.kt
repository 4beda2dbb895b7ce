/*
 * Asks the server when the user's bookmark list last changed and, unless that call fails, marks
 * the stored bookmarks' news items as bookmarked and runs the callback. The change time's value is
 * only checked for failure.
 */
package api

import app.content.DateUtils
import app.datamanager.DataManager
import at.apa.pdfwlclient.data.remote.ApiResult
import helper.PreferencesHelper
import logging.AppLog

/** Brings the user's bookmark list up to date with the server's. */
class BookmarkSyncHelper(
    private val dataManager: DataManager,
    private val preferencesHelper: PreferencesHelper,
    private val dateUtils: DateUtils,
) {
    /** Reads the list's change time from the server, refreshes the stored bookmarks, then calls [onDone]. */
    suspend fun fetchBookmarks(userId: String, onDone: () -> Unit) {
        if (userId.isEmpty()) return
        val changeTime = dataManager.getBookmarkListChangeTime(userId)
        // A failed lookup, like an empty id, returns before onDone runs.
        if (changeTime is ApiResult.Error) {
            AppLog.warn("Bookmarks -> change time of $userId not available: ${changeTime.error.message}")
            return
        }
        dataManager.bookmarkDataSource.fetchBookmarks()
        onDone()
    }
}
