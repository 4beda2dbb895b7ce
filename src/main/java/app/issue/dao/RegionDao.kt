/*
 * Stores the region; getRegion returns one row, or null when the table is empty.
 */
package app.issue.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import at.apa.pdfwlclient.data.model.api.Region

@Dao
interface RegionDao {
    @Upsert
    suspend fun saveRegion(region: Region)

    @Query("SELECT * FROM region LIMIT 1")
    suspend fun getRegion(): Region?
}
