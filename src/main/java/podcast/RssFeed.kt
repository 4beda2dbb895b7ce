/*
 * Parses RSS text with an XmlPullParser in one pass, keeping a stack of the open element names so
 * that each element's parent is known. Text is gathered per element and read at its end tag.
 * Inside an item, the item's fields collect in a map that becomes an Item when the item closes.
 * The channel title and picture come only from the elements directly under channel.
 */
package podcast

import android.util.Xml
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/** An RSS 2.0 podcast feed as the podcast parsers read it: channel title and picture, and its items in order. */
class RssFeed(val title: String, val imageUrl: String?, val items: List<Item>) {

    /** An item: [enclosureUrl] is its audio, [imageUrl] its itunes:image. */
    class Item(val title: String, val guid: String?, val enclosureUrl: String?, val category: String?, val imageUrl: String?)

    companion object {
        /** Reads [xml]; throws XmlPullParserException when it is no well-formed RSS document. */
        fun parse(xml: String): RssFeed {
            val parser = Xml.newPullParser()
            // With namespaces off, prefixed names such as itunes:image arrive as they are written,
            // which the name checks below rely on.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(StringReader(xml))
            val path = ArrayList<String>()
            var title = ""
            var imageUrl: String? = null
            val items = ArrayList<Item>()
            var item: MutableMap<String, String>? = null
            var text = StringBuilder()
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> {
                        // Only the root element is checked, so a document whose root is not rss
                        // fails at its first tag.
                        if (path.isEmpty() && parser.name != "rss") throw XmlPullParserException("No RSS feed: <${parser.name}>")
                        path.add(parser.name)
                        // Text restarts at each tag, so the text an element collects is only what
                        // follows its last child.
                        text = StringBuilder()
                        val current = item
                        when {
                            parser.name == "item" -> item = HashMap()
                            // An enclosure without a url is stored as empty and turned into null
                            // when the item closes.
                            parser.name == "enclosure" && current != null -> current["enclosure"] = parser.getAttributeValue(null, "url").orEmpty()
                            parser.name == "itunes:image" && current != null -> current["image"] = parser.getAttributeValue(null, "href").orEmpty()
                            // Outside items, only the first itunes:image counts, and only while no
                            // picture is set. A channel image url closing later still overrides
                            // it, so image/url wins in either order.
                            parser.name == "itunes:image" && imageUrl == null -> imageUrl = parser.getAttributeValue(null, "href")
                        }
                    }
                    // With next(), CDATA sections and resolved entities also arrive as text
                    // events.
                    XmlPullParser.TEXT -> text.append(parser.text)
                    XmlPullParser.END_TAG -> {
                        val value = text.toString().trim()
                        // The closing element is still on the stack, so size - 2 is its parent.
                        val parent = path.getOrNull(path.size - 2)
                        val current = item
                        when {
                            parser.name == "item" && current != null -> {
                                items.add(Item(current["title"].orEmpty(), current["guid"], current["enclosure"]?.takeIf { it.isNotEmpty() },
                                    current["category"], current["image"]?.takeIf { it.isNotEmpty() }))
                                item = null
                            }
                            // putIfAbsent keeps the first title, guid or category of an item, and
                            // only direct children of item are read.
                            current != null && parent == "item" && parser.name in ITEM_TEXTS -> current.putIfAbsent(parser.name, value)
                            parent == "channel" && parser.name == "title" -> title = value
                            // Requires an image element directly under channel, so an image nested
                            // elsewhere does not set the feed picture.
                            parent == "image" && parser.name == "url" && path.getOrNull(path.size - 3) == "channel" -> imageUrl = value
                        }
                        // The element is popped only after the parent lookups above.
                        path.removeAt(path.size - 1)
                        text = StringBuilder()
                    }
                }
            }
            return RssFeed(title, imageUrl, items)
        }

        private val ITEM_TEXTS = setOf("title", "guid", "category")
    }
}
