/*
 * Stores issues in the Room database and reads them back. On save it writes a position index and
 * owner ids into each sub issue, section and news item. On read it rebuilds the nested tree by
 * grouping news items by owner and pages and sections by sub issue. Saves run inside transactions,
 * so a failed save rolls back instead of leaving half an issue. Download questions are answered
 * from the issue row's readable flag, fully-downloaded flag and state code.
 */
package app.datamanager

import androidx.room.withTransaction
import app.datamanager.DownloadRepository.Companion.STATE_DELETE_PENDING
import app.datamanager.DownloadRepository.Companion.STATE_DOWNLOADED
import app.datamanager.DownloadRepository.Companion.STATE_DOWNLOADING
import app.issue.dao.IssueDao
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.issue.Bookmark
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue

/**
 * The stored issues (with their sub issues, pages, sections and news items), the bookmarks and
 * the device data. An issue counts as downloaded once it is readable and not marked for deletion.
 */
class BookmarkDataSource(private val db: MpsRoomDb) {

    fun issueDao(): IssueDao = db.issueDao()

    /** Stores an issue read from its XML, with everything it holds, replacing what was stored. */
    suspend fun saveIssue(issue: Issue) = db.withTransaction {
        // The state follows the parsed issue's own flag: an issue whose files are all present is
        // stored with state 2 (downloaded), otherwise with 1 (downloading).
        issue.downloadState = if (issue.isFullyDownloaded) STATE_DOWNLOADED else STATE_DOWNLOADING
        db.issueDao().saveIssue(issue)
        // Owning ids tie each sub issue to this issue, and the 0-based index keeps the XML order
        // in the stored rows.
        issue.subIssueList.forEachIndexed { index, subIssue ->
            subIssue.owningIssueId = issue.id
            subIssue.position = index
        }
        db.editionDao().saveSubIssues(issue.subIssueList)
        for (subIssue in issue.subIssueList) {
            // Pages and sections are saved one at a time so each one replaces its own news items.
            // Their nested withTransaction calls run inside this outer transaction.
            for (page in subIssue.pageList) savePage(page)
            subIssue.sectionList.forEachIndexed { index, section ->
                section.position = index
                saveSection(section)
            }
        }
    }

    /**
     * Saves one page and replaces its news items; it can also be called alone to update a single
     * page.
     */
    suspend fun savePage(page: Page) = db.withTransaction {
        db.pageDao().savePages(listOf(page))
        saveNewsItems(page.owningIssueId, page.id, page.newsItemList)
    }

    suspend fun saveSection(section: Section) = db.withTransaction {
        db.sectionDao().saveSections(listOf(section))
        saveNewsItems(section.owningIssueId, section.id, section.newsItemList)
    }

    /**
     * First deletes this owner's old items, so items no longer in the XML do not linger. Then it
     * stamps each item with its issue, its owner and its 0-based position before inserting.
     */
    private suspend fun saveNewsItems(issueId: String, ownerId: String, newsItems: List<NewsItem>) {
        db.articleDao().deleteForOwner(issueId, ownerId)
        newsItems.forEachIndexed { index, newsItem ->
            newsItem.owningIssueId = issueId
            newsItem.ownerId = ownerId
            newsItem.position = index
        }
        db.articleDao().saveNewsItems(newsItems)
    }

    /** The issue with its sub issues, pages, sections and their news items. */
    suspend fun getIssue(id: String): Issue? {
        // A missing issue gives null before any other table is read.
        val issue = db.issueDao().getIssue(id) ?: return null
        val pages = db.pageDao().getPages(id)
        val sections = db.sectionDao().getSections(id)
        // News items are grouped by owner id once, so each page or section takes its own list by
        // id; an owner with no items gets an empty list.
        val newsItems = db.articleDao().getNewsItems(id).groupBy { it.ownerId }
        pages.forEach { it.newsItemList = newsItems[it.id].orEmpty() }
        sections.forEach { it.newsItemList = newsItems[it.id].orEmpty() }
        // Pages and sections are shared out among sub issues by their sub issue id; a sub issue
        // with none gets an empty list.
        issue.subIssueList = db.editionDao().getSubIssues(id).onEach { subIssue ->
            subIssue.pageList = pages.filter { it.subIssueId == subIssue.id }
            subIssue.sectionList = sections.filter { it.subIssueId == subIssue.id }
        }
        return issue
    }

    /** A sub issue of issue [issueId] with its pages (with their news items) and sections. */
    suspend fun loadSubIssue(subIssueId: String, issueId: String): SubIssue? {
        val subIssue = db.editionDao().getSubIssue(issueId, subIssueId) ?: return null
        // Unlike getIssue, this runs one news item query per page, and no news items are attached
        // to the sections here.
        subIssue.pageList = db.pageDao().getPages(issueId).filter { it.subIssueId == subIssueId }
            .onEach { it.newsItemList = db.articleDao().getNewsItemsOf(issueId, it.id) }
        subIssue.sectionList = db.sectionDao().getSections(issueId).filter { it.subIssueId == subIssueId }
        return subIssue
    }

    suspend fun updateSubIssuePath(subIssueId: String, issueId: String, xmlName: String) = db.editionDao().updatePath(issueId, subIssueId, xmlName)

    suspend fun loadPage(pageId: String, issueId: String): Page? = db.pageDao().getPage(issueId, pageId)

    suspend fun loadSection(sectionId: String, issueId: String): Section? = db.sectionDao().getSection(issueId, sectionId)

    suspend fun getNewsItemsForIssue(issueId: String): List<NewsItem> = db.articleDao().getNewsItems(issueId)

    /** Whether the issue has news items: stored ones, or, while its items still download, those its details announce. */
    suspend fun hasNewsItems(id: String): Boolean = db.articleDao().countNewsItems(id) > 0 || (db.issueDao().getIssue(id)?.newsItemCount ?: 0) > 0

    /** The content types of the issue's sub issues ("PDF", "HTML"), joined; "PDF" when none is stored. */
    suspend fun getIssueFileType(id: String): String =
        db.editionDao().getSubIssues(id).mapNotNull { it.contentType }.distinct().joinToString(",").ifEmpty { "PDF" }

    /**
     * A missing issue counts as false, as in the other checks below.
     */
    suspend fun hasDorlaNor(id: String): Boolean = db.issueDao().getIssue(id)?.hasDorlaNor == true

    suspend fun isIssueReadable(id: String): Boolean = db.issueDao().getIssue(id)?.readable == true

    /**
     * Downloaded means readable and not in state 3: a readable issue marked for deletion already
     * counts as not downloaded.
     */
    suspend fun isIssueDownloaded(id: String): Boolean =
        db.issueDao().getIssue(id)?.let { it.readable && it.downloadState != STATE_DELETE_PENDING } == true

    /**
     * Gives the same answer as isIssueDownloaded; the similar pairs below also just forward to
     * their partners.
     */
    suspend fun isDownloaded(id: String): Boolean = isIssueDownloaded(id)

    suspend fun isIssueFullyDownloaded(id: String): Boolean = db.issueDao().getIssue(id)?.isFullyDownloaded == true

    suspend fun isFullyDownloaded(id: String): Boolean = isIssueFullyDownloaded(id)

    /**
     * Passes the delete-pending code to the DAO query, the same code isIssueDownloaded excludes.
     */
    suspend fun countDownloadedIssues(): Long = db.issueDao().countDownloaded(STATE_DELETE_PENDING)

    suspend fun getDownloadedIssueCount(): Long = countDownloadedIssues()

    /** The [count] downloaded issues saved first. */
    suspend fun getIssuesForDeletion(count: Int): List<String> = db.issueDao().getOldestDownloaded(count, STATE_DELETE_PENDING)

    suspend fun getBookmarksForIssue(issueId: String): List<Bookmark> = db.bookmarkDao().getBookmarksForIssue(issueId)

    suspend fun getBookmarksByNewsItemId(newsItemId: String): List<Bookmark> = db.bookmarkDao().getBookmarksByNewsItemId(newsItemId)

    suspend fun updateBookmark(bookmark: Bookmark) = db.bookmarkDao().saveBookmark(bookmark)

    suspend fun removeBookmarkByNewsItemId(newsItemId: String) = db.bookmarkDao().removeBookmark(newsItemId)

    suspend fun removeBookmark(newsItemId: String) = removeBookmarkByNewsItemId(newsItemId)

    /** Marks the news items of the stored bookmarks as bookmarked and returns the bookmarks. */
    suspend fun fetchBookmarks(): List<Bookmark> = db.bookmarkDao().getBookmarks().onEach {
        db.articleDao().setBookmarked(it.newsItemId, true)
    }

    suspend fun getDevice(): Device? = db.deviceDao().getDevice()

    suspend fun saveDevice(device: Device) = db.deviceDao().saveDevice(device)

    suspend fun getClientUpdateInfo(): ClientUpdateInfo? = db.deviceDao().getClientUpdateInfo()

    suspend fun saveClientUpdateInfo(info: ClientUpdateInfo) = db.deviceDao().saveClientUpdateInfo(info)

    suspend fun getRegion(): Region? = db.regionDao().getRegion()
}
