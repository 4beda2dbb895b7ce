/*
 * Room access to the news_item table, scoped by owningIssueId everywhere except bookmarking.
 */
package app.issue.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import at.apa.pdfwlclient.data.model.issue.NewsItem

/** The news items (articles) of the issues. */
@Dao
interface ArticleDao {
    @Upsert
    suspend fun saveNewsItems(newsItems: List<NewsItem>)

    /**
     * Removes only one owner's rows within the issue, so other owners' items of the same issue
     * stay.
     */
    @Query("DELETE FROM news_item WHERE owningIssueId = :issueId AND ownerId = :ownerId")
    suspend fun deleteForOwner(issueId: String, ownerId: String)

    /**
     * Rows come grouped by owner, each group in position order.
     */
    @Query("SELECT * FROM news_item WHERE owningIssueId = :issueId ORDER BY ownerId, position")
    suspend fun getNewsItems(issueId: String): List<NewsItem>

    @Query("SELECT * FROM news_item WHERE owningIssueId = :issueId AND ownerId = :ownerId ORDER BY position")
    suspend fun getNewsItemsOf(issueId: String, ownerId: String): List<NewsItem>

    @Query("SELECT COUNT(*) FROM news_item WHERE owningIssueId = :issueId")
    suspend fun countNewsItems(issueId: String): Int

    /**
     * Matches by id alone, so a news item id stored under several issues changes in all of them.
     */
    @Query("UPDATE news_item SET bookmarked = :bookmarked WHERE id = :newsItemId")
    suspend fun setBookmarked(newsItemId: String, bookmarked: Boolean)
}
