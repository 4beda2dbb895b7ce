/*
 * Every field is nullable and unset by default. toString prints only newsItemId, so the image
 * count and the title flag stay out of logs.
 */
package at.apa.pdfwlclient.data.model.issue

import kotlinx.serialization.Serializable

/** A tile of the article-tiles view: the news item it shows. */
@Serializable
class DorlaNorItem {
    var newsItemId: String? = null
    var imageCount: Int? = null
    var hasTitle: Boolean? = null

    override fun toString() = "DorlaNorItem(newsItemId=$newsItemId)"
}
