package at.apa.pdfwlclient.data.model.api

import kotlinx.serialization.Serializable

/** An ad placed at position [pos] among the sections of the article tiles. */
@Serializable
data class AdPage(val pos: Int = 0, val url: String? = null)

/** The ads of an issue: section ads and the ad pages of the PDF reader. */
@Serializable
data class AdContent(val ressorts: List<AdPage> = emptyList(), val pdfAdPages: List<PDFAdPage> = emptyList())

/** An ad page of the PDF reader, shown after page [afterPage]. */
@Serializable
data class PDFAdPage(val url: String, val statsId: String? = null, val afterPage: Int = 0)
