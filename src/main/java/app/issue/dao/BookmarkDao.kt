/*
 * Room access to the bookmark table; saveBookmark inserts, or updates the row with a matching
 * primary key.
 */
package app.issue.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import at.apa.pdfwlclient.data.model.issue.Bookmark

@Dao
interface BookmarkDao {
    @Upsert
    suspend fun saveBookmark(bookmark: Bookmark)

    @Query("SELECT * FROM bookmark")
    suspend fun getBookmarks(): List<Bookmark>

    @Query("SELECT * FROM bookmark WHERE issueId = :issueId")
    suspend fun getBookmarksForIssue(issueId: String): List<Bookmark>

    @Query("SELECT * FROM bookmark WHERE newsItemId = :newsItemId")
    suspend fun getBookmarksByNewsItemId(newsItemId: String): List<Bookmark>

    /**
     * Deletes every bookmark with this news item id, whatever its issue; an unknown id deletes
     * nothing.
     */
    @Query("DELETE FROM bookmark WHERE newsItemId = :newsItemId")
    suspend fun removeBookmark(newsItemId: String)
}
