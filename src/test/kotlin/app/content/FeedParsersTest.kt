/*
 * Feeds one fixed RSS document through the three podcast parsers and a small JSON document through
 * the live-content parser. rss() wraps items in a channel with a title and a cover image, and
 * declares the itunes namespace that item() uses for per-episode images. item() omits every
 * optional element passed as null. The shared feed mixes an item without audio, items with and
 * without guid, and two categories, so each parser's filtering, fallback and grouping show in its
 * expected output.
 */
package app.content

import livecontent.LiveContentChannel
import livecontent.LiveContentListParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParserException
import podcast.AudioPlaylistParser
import podcast.PodcastEpisode
import podcast.PodcastTitleParser
import podcast.PodcastWidgetParser

/** The rules of the live-content and podcast feed parsers ContentRepository reads its feeds with. */
@RunWith(RobolectricTestRunner::class)
class FeedParsersTest {
    private fun rss(vararg items: String) = """<?xml version="1.0" encoding="UTF-8"?>
        <rss version="2.0" xmlns:itunes="http://www.itunes.com/dtds/podcast-1.0.dtd"><channel>
          <title>Der Podcast</title><image><url>https://pod.example.com/cover.png</url><title>Cover</title></image>
          ${items.joinToString("")}
        </channel></rss>"""

    private fun item(title: String, audio: String?, guid: String? = null, category: String? = null, image: String? = null) =
        "<item><title>$title</title>" + (guid?.let { "<guid>$it</guid>" } ?: "") + (category?.let { "<category>$it</category>" } ?: "") +
            (audio?.let { "<enclosure url=\"$it\" type=\"audio/mpeg\"/>" } ?: "") + (image?.let { "<itunes:image href=\"$it\"/>" } ?: "") + "</item>"

    /**
     * The categories run Politik, Politik, Politik, Sport, giving exactly one category change for
     * the playlist sections.
     */
    private val feed = rss(
        item("Folge 3", "https://pod.example.com/3.mp3", guid = "g3", category = "Politik", image = "https://pod.example.com/3.png"),
        item("Ankündigung", null, category = "Politik"),
        item("Folge 2", "https://pod.example.com/2.mp3", category = "Politik"),
        item("Folge 1", "https://pod.example.com/1.mp3", guid = "g1", category = "Sport"),
    )

    @Test
    fun podcastWidgetListsTheEpisodesWithAudio() {
        // Items without an enclosure are left out. An episode without its own itunes:image falls
        // back to the channel's cover URL.
        assertEquals(
            listOf(
                PodcastEpisode("Folge 3", "https://pod.example.com/3.mp3", "https://pod.example.com/3.png"),
                PodcastEpisode("Folge 2", "https://pod.example.com/2.mp3", "https://pod.example.com/cover.png"),
                PodcastEpisode("Folge 1", "https://pod.example.com/1.mp3", "https://pod.example.com/cover.png"),
            ),
            PodcastWidgetParser().parse(feed)
        )
        // The title parser gives the first episode's title, not the channel title. For a feed with
        // no items it gives an empty string rather than null.
        assertEquals("Folge 3", PodcastTitleParser().parse(feed))
        assertEquals("", PodcastTitleParser().parse(rss()))
    }

    @Test
    fun audioPlaylistPutsASectionBeforeEachNewCategory() {
        // Section rows have the id section:<category> and appear before an episode whose category
        // differs from the previous one. Episodes use their guid as id, or the audio URL when
        // there is none. The audio-less announcement is skipped, and a feed with no playable item
        // gives null rather than an empty playlist.
        val playlist = AudioPlaylistParser().parse(feed)!!
        assertEquals("Der Podcast", playlist.title)
        assertEquals("https://pod.example.com/cover.png", playlist.imageUrl)
        assertEquals(
            listOf("section:Politik" to true, "g3" to false, "https://pod.example.com/2.mp3" to false, "section:Sport" to true, "g1" to false),
            playlist.playListItems!!.map { it.id to it.isSection }
        )
        assertNull(AudioPlaylistParser().parse(rss(item("Ankündigung", null))))
    }

    /**
     * Well-formed XML without an rss root makes the parser throw XmlPullParserException instead of
     * returning an empty list.
     */
    @Test(expected = XmlPullParserException::class)
    fun aDocumentThatIsNoRssFeedIsRefused() {
        PodcastWidgetParser().parse("<html><body>Not found</body></html>")
    }

    @Test
    fun liveContentListReadsItsChannels() {
        // Unknown keys such as extra are ignored; each channel maps to id, title and url.
        assertEquals(
            listOf(LiveContentChannel("wahl", "Wahl-Ticker", "https://live.example.com/wahl")),
            LiveContentListParser().parse("""{"channels":[{"id":"wahl","title":"Wahl-Ticker","url":"https://live.example.com/wahl","extra":1}]}""")
        )
    }
}
