/*
 * Persists one serialized download per issue. issueId is the primary key, so save replaces an
 * issue's earlier entry, get returns null when none exists, and deleting an unknown id changes
 * nothing.
 */
package app.issue.dao

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Upsert

/** A stored download of one issue: its IssueDownloadInfo as JSON. */
@Entity(tableName = "download_info")
class DownloadInfoEntry(@PrimaryKey val issueId: String, val json: String)

@Dao
interface DownloadDao {
    @Upsert
    suspend fun save(entry: DownloadInfoEntry)

    @Query("SELECT * FROM download_info")
    suspend fun getAll(): List<DownloadInfoEntry>

    @Query("SELECT * FROM download_info WHERE issueId = :issueId")
    suspend fun get(issueId: String): DownloadInfoEntry?

    @Query("DELETE FROM download_info WHERE issueId = :issueId")
    suspend fun delete(issueId: String)
}
