package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/** The region (edition area) the user chose. */
@Serializable
@Entity(tableName = "region")
data class Region(@PrimaryKey val shortCut: String = "", val name: String = "")
