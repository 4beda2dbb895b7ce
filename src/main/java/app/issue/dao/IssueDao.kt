/*
 * Room access to the issue table: rows are saved by upsert, removed by primary key and flagged for
 * download state and completion.
 */
package app.issue.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import at.apa.pdfwlclient.data.model.issue.Issue

@Dao
interface IssueDao {
    @Upsert
    suspend fun saveIssue(issue: Issue)

    @Query("SELECT * FROM issue WHERE id = :id")
    suspend fun getIssue(id: String): Issue?

    @Query("SELECT id FROM issue")
    suspend fun getIssueIds(): List<String>

    @Delete
    suspend fun deleteIssue(issue: Issue)

    @Query("UPDATE issue SET downloadState = :state WHERE id IN (:ids)")
    suspend fun setDownloadState(ids: List<String>, state: Long)

    @Query("UPDATE issue SET isFullyDownloaded = :finished WHERE id = :id")
    suspend fun setFullyDownloaded(id: String, finished: Boolean)

    /**
     * Counts readable issues whose state differs from the given pending one; getOldestDownloaded
     * applies the same filter.
     */
    @Query("SELECT COUNT(*) FROM issue WHERE readable = 1 AND downloadState != :pendingState")
    suspend fun countDownloaded(pendingState: Long): Long

    /**
     * Oldest saveDate first: with count 2 it returns the two earliest saved ids, or fewer if fewer
     * match.
     */
    @Query("SELECT id FROM issue WHERE readable = 1 AND downloadState != :pendingState ORDER BY saveDate ASC LIMIT :count")
    suspend fun getOldestDownloaded(count: Int, pendingState: Long): List<String>
}
