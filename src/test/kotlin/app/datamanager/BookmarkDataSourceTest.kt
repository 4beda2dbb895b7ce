/*
 * Exercises local storage on the Room database from MpsRoomDb.getInstance. BookmarkDataSource
 * covers issues, news items and bookmarks, DownloadRepository covers download bookkeeping, and
 * FileUtil with ZipUtil covers files on disk. Both data classes are built on the same db, so state
 * written through DownloadRepository shows in BookmarkDataSource queries. issue() builds one
 * readable PDF issue with one page holding two news items and one section holding one. Counts such
 * as three news items per issue follow from that shape.
 */
package app.datamanager

import app.content.FileUtil
import app.content.ZipUtil
import app.model.IssueDownloadInfo
import app.model.IssueItem
import at.apa.pdfwlclient.data.local.room.MpsRoomDb
import at.apa.pdfwlclient.data.model.issue.Bookmark
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import at.apa.pdfwlclient.data.remote.ApiResult
import java.io.File
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BookmarkDataSourceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = MpsRoomDb.getInstance(context)
    private val dataSource = BookmarkDataSource(db)
    private val downloads = DownloadRepository(db)

    private fun news(id: String, title: String) = NewsItem().apply { this.id = id; this.title = title; lead = "lead $id" }

    /**
     * saved becomes saveDate in milliseconds, which sets the order of getIssuesForDeletion below.
     */
    private fun issue(id: String, saved: Long) = Issue().apply {
        this.id = id
        name = "Issue $id"
        readable = true
        saveDate = Date(saved)
        hasDorlaNor = true
        subIssueList = listOf(SubIssue().apply {
            this.id = "main"
            contentType = "PDF"
            pageList = listOf(Page().apply {
                this.id = "p1"; owningIssueId = id; subIssueId = "main"; number = 1
                newsItemList = listOf(news("n1", "First"), news("n2", "Second"))
            })
            sectionList = listOf(Section().apply {
                this.id = "s1"; owningIssueId = id; subIssueId = "main"; name = "Politics"
                newsItemList = listOf(news("n3", "Third"))
            })
        })
    }

    @Test
    fun savedIssueLoadsBackWithItsLinks() = runBlocking {
        // Loading restores the links the builder left unset: the sub-issue gets owningIssueId i1,
        // and the page's news items get the page id p1 as ownerId.
        dataSource.saveIssue(issue("i1", 1000))
        val loaded = dataSource.getIssue("i1")!!
        val subIssue = loaded.subIssueList.single()
        assertEquals("i1", subIssue.owningIssueId)
        assertEquals(listOf("n1", "n2"), subIssue.pageList.single().newsItemList.map { it.id })
        assertEquals("p1", subIssue.pageList.single().newsItemList.first().ownerId)
        assertEquals(listOf("n3"), subIssue.sectionList.single().newsItemList.map { it.id })
        assertEquals("main", dataSource.loadSubIssue("main", "i1")!!.pageList.single().subIssueId)
        // Three news items: n1 and n2 from the page, n3 from the section.
        assertEquals(3, dataSource.getNewsItemsForIssue("i1").size)
        assertTrue(dataSource.hasNewsItems("i1") && dataSource.hasDorlaNor("i1"))
        assertEquals("PDF", dataSource.getIssueFileType("i1"))

        // a page read again replaces its news items
        val page = dataSource.loadPage("p1", "i1")!!.apply { newsItemList = listOf(news("n9", "New")) }
        // Saving the page drops n1 and n2 for n9 and leaves the section's n3 untouched.
        dataSource.savePage(page)
        assertEquals(listOf("n3", "n9"), dataSource.getNewsItemsForIssue("i1").map { it.id }.sorted())

        // deleting the issue row removes everything it holds
        dataSource.issueDao().deleteIssue(loaded)
        assertNull(dataSource.getIssue("i1"))
        assertFalse(dataSource.hasNewsItems("i1"))
    }

    @Test
    fun bookmarksMoveUpdateAndDelete() = runBlocking {
        dataSource.saveIssue(issue("i1", 1000))
        // A bookmark may name an issue that is not stored, here old.
        dataSource.updateBookmark(Bookmark().apply { newsItemId = "n1"; issueId = "old"; newsItemName = "First" })
        assertEquals(1, dataSource.getBookmarksForIssue("old").size)
        val moved = dataSource.getBookmarksByNewsItemId("n1").single().apply { issueId = "i1"; newsItemId = "n2" }
        // After the update the bookmark is listed under i1 with news item n2. removeBookmark("n1")
        // then leaves it in place.
        dataSource.updateBookmark(moved)
        dataSource.removeBookmark("n1")
        assertEquals(listOf("n2"), dataSource.getBookmarksForIssue("i1").map { it.newsItemId })
        assertTrue(dataSource.fetchBookmarks().isNotEmpty())
        // The news item n2 reads back with bookmarked true while its bookmark exists.
        assertTrue(dataSource.getNewsItemsForIssue("i1").single { it.id == "n2" }.bookmarked)
        dataSource.removeBookmarkByNewsItemId("n2")
        assertTrue(dataSource.getBookmarksForIssue("i1").isEmpty())
    }

    @Test
    fun downloadStatesCountsAndAutomaticDeletionChoice() = runBlocking {
        val info = IssueDownloadInfo(IssueDownloadInfo.DownloadIssue("i0", "Issue i0"),
            listOf(IssueItem("Issue i0", "i0", "i0", "http://x/i0.zip", "issue")))
        downloads.saveDownloadInfo(info)
        assertFalse(dataSource.isIssueDownloaded("i0"))                  // stored, not readable yet
        assertEquals(listOf("i0"), downloads.getIssueIds())
        // The 42 passed here is read back as the item's contentLength.
        downloads.setItemDownloaded("i0", "i0", 42)
        downloads.setPaused("i0", true)
        assertEquals(42L, downloads.getDownloadInfos().single().items.single().contentLength)
        assertTrue(downloads.getDownloadInfos().single().items.single().paused)

        dataSource.saveIssue(issue("i1", 3000))
        dataSource.saveIssue(issue("i2", 1000))
        dataSource.saveIssue(issue("i3", 2000))
        // A saved issue counts as downloaded, but not as fully downloaded until
        // setDownloadFinished marks it.
        assertTrue(dataSource.isDownloaded("i1") && !dataSource.isFullyDownloaded("i1"))
        downloads.setDownloadFinished("i1", true)
        assertTrue(dataSource.isIssueFullyDownloaded("i1"))
        // The count is 3, for i1, i2 and i3; i0 has only download info.
        assertEquals(3L, dataSource.countDownloadedIssues())
        // Asked for 2, it returns the two oldest by save date, i2 (1000) before i3 (2000), and
        // leaves i1 (3000).
        assertEquals(listOf("i2", "i3"), dataSource.getIssuesForDeletion(2))

        // A delete-pending issue stops counting as downloaded, so the count drops to 2. Saving it
        // again clears the pending state.
        downloads.setDownloadState(listOf("i2"), DownloadRepository.STATE_DELETE_PENDING)
        assertTrue(downloads.isPending("i2") && !dataSource.isIssueDownloaded("i2"))
        assertEquals(2L, dataSource.getDownloadedIssueCount())
        dataSource.saveIssue(issue("i2", 1000))                           // downloaded again
        assertFalse(downloads.isPending("i2"))
    }

    @Test
    fun unzipIntoAnIssueDirectoryAndDeleteIt() {
        val fileUtil = FileUtil(context)
        val zip = File(fileUtil.getDownloadDir(), "item.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("main/issue.xml")); it.write("<issue/>".toByteArray()); it.closeEntry()
        }
        // Entry folders are kept, so main/issue.xml lands under the issue directory that
        // getIssueDirectory also points to.
        ZipUtil.unzip(zip, fileUtil.getIssueDir("i1"))
        assertEquals("<issue/>", File(fileUtil.getIssueDirectory("i1"), "main/issue.xml").readText())
        // Only the 8 bytes of issue.xml count, so the zip file in the download directory is not
        // part of the used disk space.
        assertEquals(8L, fileUtil.getUsedDiskSpace())
        fileUtil.deleteIssueFiles("i1")
        assertEquals(0L, fileUtil.getUsedDiskSpace())

        // Overwriting the archive with plain text makes unzip throw ZipException rather than
        // return quietly.
        zip.writeText("not a zip")
        assertTrue(runCatching { ZipUtil.unzip(zip, fileUtil.getIssueDir("i1")) }.exceptionOrNull() is ZipException)
    }

    @Test
    fun failedCallsAreNeverSuccesses() {
        // ApiResultError counts as Error and never as Success and keeps the given throwable, while
        // ApiResultSuccess exposes its value as data.
        val error: ApiResult<String> = ApiResult.ApiResultError(IllegalStateException("down"))
        assertTrue(error is ApiResult.Error && error !is ApiResult.Success<*>)
        assertEquals("down", (error as ApiResult.Error).throwable.message)
        assertEquals("ok", (ApiResult.ApiResultSuccess("ok") as ApiResult.Success<*>).data)
    }
}
