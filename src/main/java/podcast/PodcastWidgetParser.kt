/*
 * Maps feed items to PodcastEpisode values for the podcast widget, falling back to the channel
 * picture.
 */
package podcast

/** An episode as the podcast widget lists it; [imageUrl] is its own picture, else the podcast's. */
data class PodcastEpisode(val title: String, val audioUrl: String, val imageUrl: String?)

/** Reads the episodes of a podcast feed for the podcast widget: the items that carry audio, in feed order. */
class PodcastWidgetParser {
    fun parse(xml: String): ArrayList<PodcastEpisode> {
        val feed = RssFeed.parse(xml)
        // Items whose enclosure is missing or has an empty URL are dropped, since RssFeed reports
        // both as null.
        return feed.items.mapNotNullTo(ArrayList()) { item ->
            item.enclosureUrl?.let { PodcastEpisode(item.title, it, item.imageUrl ?: feed.imageUrl) }
        }
    }
}
