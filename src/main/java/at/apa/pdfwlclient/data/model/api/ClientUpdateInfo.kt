package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/** A note the server gives about a newer app version. */
@Serializable
@Entity(tableName = "client_update_info")
data class ClientUpdateInfo(@PrimaryKey val version: String = "", val infoText: String? = null)
