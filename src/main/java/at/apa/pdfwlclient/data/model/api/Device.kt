package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/** This device as the server registered it. */
@Serializable
@Entity(tableName = "device")
data class Device(
    @PrimaryKey val id: String = "",
    val deviceModel: String? = null,
    val osVersion: String? = null,
    val clientVersion: String? = null,
    val deviceType: String? = null,
    /** ISO date ("2026-12-31") until which the free days last. */
    val freedaysExpiredTime: String? = null,
)
