/*
 * Room access to the device and client_update_info tables; both save methods insert or update by
 * primary key.
 */
package app.issue.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo
import at.apa.pdfwlclient.data.model.api.Device

/** This device (one row) and the update notes for it; the one stored last is the newest. */
@Dao
interface DeviceDao {
    @Upsert
    suspend fun saveDevice(device: Device)

    @Query("SELECT * FROM device LIMIT 1")
    suspend fun getDevice(): Device?

    @Upsert
    suspend fun saveClientUpdateInfo(info: ClientUpdateInfo)

    /**
     * The highest rowid is the last inserted row; an upsert that updates an existing key keeps
     * that row's old rowid.
     */
    @Query("SELECT * FROM client_update_info ORDER BY rowid DESC LIMIT 1")
    suspend fun getClientUpdateInfo(): ClientUpdateInfo?
}
