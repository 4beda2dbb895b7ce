package at.apa.statistictracker.data.model

import kotlinx.serialization.Serializable

/** The platform an analytics event comes from. */
@Serializable
enum class Platform { Android, IOS }
