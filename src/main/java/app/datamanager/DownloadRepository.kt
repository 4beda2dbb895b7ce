/*
 * Keeps each issue's download queue entry as a single JSON text row keyed by issue id. To edit an
 * entry it decodes the row, changes the items and writes the whole entry back. It also sets the
 * issue row's download state using the three codes defined below, which BookmarkDataSource reads
 * to decide what counts as downloaded.
 */
package app.datamanager

import app.issue.dao.DownloadInfoEntry
import app.model.IssueDownloadInfo
import app.model.IssueItem
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.model.issue.Issue
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The stored downloads (one IssueDownloadInfo per issue, so the queue survives a restart) and the
 * download state of the issues.
 */
class DownloadRepository(private val db: MpsRoomDb) {
    /**
     * ignoreUnknownKeys lets entries that carry extra fields still decode instead of throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** Stores the download and makes sure its issue is stored, as being downloaded. */
    suspend fun saveDownloadInfo(info: IssueDownloadInfo) {
        // When no issue row exists yet, a bare one holding only id and name is created, so the
        // download state has a row to be stored in.
        val issue = db.issueDao().getIssue(info.issue.issueId) ?: Issue().apply {
            id = info.issue.issueId
            name = info.issue.name
        }
        issue.downloadState = STATE_DOWNLOADING
        db.issueDao().saveIssue(issue)
        db.downloadDao().save(DownloadInfoEntry(info.issue.issueId, json.encodeToString(info)))
    }

    suspend fun getDownloadInfos(): List<IssueDownloadInfo> =
        db.downloadDao().getAll().map { json.decodeFromString<IssueDownloadInfo>(it.json) }

    suspend fun deleteDownloadInfo(issueId: String) = db.downloadDao().delete(issueId)

    suspend fun setItemDownloaded(groupId: String, itemId: String, bytes: Long) =
        updateItems(groupId) { if (it.itemId == itemId) it.contentLength = bytes }

    suspend fun setPaused(groupId: String, paused: Boolean) = updateItems(groupId) { it.paused = paused }

    suspend fun setGroupPriority(groupId: String, priority: Int) = updateItems(groupId) { it.groupPriority = priority }

    private suspend fun updateItems(groupId: String, change: (IssueItem) -> Unit) {
        // A group with no stored entry is left alone and the change is dropped without an error.
        val entry = db.downloadDao().get(groupId) ?: return
        val info = json.decodeFromString<IssueDownloadInfo>(entry.json)
        info.items.forEach(change)
        db.downloadDao().save(DownloadInfoEntry(groupId, json.encodeToString(info)))
    }

    suspend fun setDownloadFinished(groupId: String, finished: Boolean) {
        db.issueDao().setFullyDownloaded(groupId, finished)
        // Clearing the finished flag leaves the state as it was; only finishing moves it to
        // downloaded (2).
        if (finished) db.issueDao().setDownloadState(listOf(groupId), STATE_DOWNLOADED)
    }

    /** Ids of every stored issue. */
    suspend fun getIssueIds(): List<String> = db.issueDao().getIssueIds()

    suspend fun setDownloadState(ids: List<String>, state: Long) = db.issueDao().setDownloadState(ids, state)

    /** Whether the issue is marked for deletion. */
    suspend fun isPending(id: String): Boolean = db.issueDao().getIssue(id)?.downloadState == STATE_DELETE_PENDING

    /** Keeps a stopped download from being resumed, also after a restart. */
    suspend fun stopDownload(id: String, stopped: Boolean) = setPaused(id, stopped)

    companion object {
        // Codes 1, 2 and 3 are stored in issue rows and BookmarkDataSource compares against them,
        // so changing them would misread rows already stored.
        const val STATE_DOWNLOADING = 1L
        const val STATE_DOWNLOADED = 2L
        const val STATE_DELETE_PENDING = 3L
    }
}
