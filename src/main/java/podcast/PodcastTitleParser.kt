/*
 * Reads the feed with RssFeed, so malformed XML throws from there.
 */
package podcast

/** Reads the title of a podcast feed's first episode ("" when the feed has none). */
class PodcastTitleParser {
    fun parse(xml: String): String = RssFeed.parse(xml).items.firstOrNull()?.title.orEmpty()
}
