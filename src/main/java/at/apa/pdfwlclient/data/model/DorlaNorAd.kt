package at.apa.pdfwlclient.data.model

import kotlinx.serialization.Serializable

/** An ad of the tiles screen (from the JSON at ClientSettings.dorlaNorAdsUrl): after section [index], [height] dp tall. */
@Serializable
data class DorlaNorAd(val index: Int, val url: String, val height: Int)
