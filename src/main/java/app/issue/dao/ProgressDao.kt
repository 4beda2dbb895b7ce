/*
 * Stores one playback position per audio id: saveProgress replaces an earlier value, and
 * getCurrentProgress returns null, not 0, when nothing was stored.
 */
package app.issue.dao

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Upsert

/** How far an audio item (podcast episode, read-aloud article) was played, in milliseconds. */
@Entity(tableName = "audio_progress")
class AudioProgress(@PrimaryKey val id: String, val progress: Long)

@Dao
interface ProgressDao {
    @Upsert
    suspend fun saveProgress(progress: AudioProgress)

    @Query("SELECT progress FROM audio_progress WHERE id = :id")
    suspend fun getCurrentProgress(id: String): Long?
}
