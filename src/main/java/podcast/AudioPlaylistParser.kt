/*
 * Turns a parsed feed into an AudioPlayerObject, with section headers placed among the episodes.
 */
package podcast

import at.apa.pdfwlclient.data.model.AudioPlayerObject

/**
 * Reads a podcast feed into the audio player's playlist: each item with audio becomes an episode
 * (id: its guid, else its audio URL), and a section header (the category) goes before the first
 * episode of each new category. Null when the feed has no episode.
 */
class AudioPlaylistParser {
    fun parse(xml: String): AudioPlayerObject? {
        val feed = RssFeed.parse(xml)
        val playlist = ArrayList<AudioPlayerObject.Item>()
        var section: String? = null
        // Only items with audio count. A category repeats its header whenever it follows a
        // different one: A, A, B, A gives headers A, B, A. An item without a category stays under
        // the previous header.
        feed.items.filter { it.enclosureUrl != null }.forEach { item ->
            if (item.category != null && item.category != section) {
                section = item.category
                playlist.add(AudioPlayerObject.Item("section:${item.category}", item.category, null, isSection = true))
            }
            // The !! holds because items without an enclosure were filtered out above.
            playlist.add(AudioPlayerObject.Item(item.guid ?: item.enclosureUrl!!, item.title, item.enclosureUrl, isSection = false))
        }
        return if (playlist.isEmpty()) null else AudioPlayerObject(feed.title, feed.imageUrl, playlist)
    }
}
