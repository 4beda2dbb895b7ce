/*
 * Parses the downloaded issue XML files into model objects with a pull parser. Each public reader
 * goes through read, which opens the file and checks the root name, then walks child elements with
 * children. The callback runs while the parser stands on a child's start tag, and whatever it
 * leaves unread is skipped. Nested readers call children again, which is why each one reads its
 * attributes before descending. No state is kept between calls.
 */
package app.download

import android.util.Xml
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Block
import at.apa.pdfwlclient.data.model.issue.DorlaNorGroup
import at.apa.pdfwlclient.data.model.issue.DorlaNorItem
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import download.ImportListener
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import org.xmlpull.v1.XmlPullParser

/**
 * Reads the XML of a downloaded issue. All values are attributes (UTF-8):
 * - issue.xml (in the zip of the "issue" item):
 *   `<issue id name><subissue id name directory date(yyyyMMdd) mutation contentType>`
 *   `<page id number xml thumbnail [directory]/>... <section id name xml/>... </subissue>... </issue>`
 * - `<directory>/<page xml>`: `<page id number><block coords="x,y x,y ..."><addon type url filename/>...</block>...`
 *   `<newsitem id title lead><addon .../>...</newsitem>...</page>`
 * - `<directory>/<section xml>`: `<section id name><newsitem id title lead>...</newsitem>...</section>`
 * - `<directory>/dorlaNor_<subIssueId>.xml`: `<dorlanor><group name position><item newsItemId imageCount hasTitle/>...</group>...</dorlanor>`
 */
class IssueXmlReader : ImportListener {

    override fun readIssue(file: File): Issue? = read(file, "issue") { parser ->
        val issue = Issue().apply { id = parser.attr("id").orEmpty(); name = parser.attr("name").orEmpty() }
        val subIssues = mutableListOf<SubIssue>()
        children(parser) {
            if (parser.name == "subissue") subIssues += readSubIssue(parser)
        }
        issue.apply { subIssueList = subIssues }
    }

    /**
     * Expects the parser on a subissue start tag and leaves it on that element's end tag.
     */
    private fun readSubIssue(parser: XmlPullParser): SubIssue {
        val subIssue = SubIssue().apply {
            id = parser.attr("id").orEmpty()
            issueName = parser.attr("name")
            directory = parser.attr("directory")
            issueDate = parser.attr("date")?.let { parseDate(it) }
            mutationShortcut = parser.attr("mutation")
            contentType = parser.attr("contentType")
        }
        val pages = mutableListOf<Page>()
        val sections = mutableListOf<Section>()
        children(parser) {
            when (parser.name) {
                "page" -> pages += Page().apply {
                    id = parser.attr("id").orEmpty()
                    number = parser.attr("number")?.toIntOrNull() ?: 0
                    pageXml = parser.attr("xml")
                    thumbnail = parser.attr("thumbnail")
                    directory = parser.attr("directory")
                    // subIssue.id is set before this loop, so each page and section gets it; it is
                    // the empty string when the subissue has no id.
                    subIssueId = subIssue.id
                }
                "section" -> sections += Section().apply {
                    id = parser.attr("id").orEmpty()
                    name = parser.attr("name")
                    sectionXml = parser.attr("xml")
                    subIssueId = subIssue.id
                }
            }
        }
        return subIssue.apply { pageList = pages; sectionList = sections }
    }

    override fun readPage(file: File): Page? = read(file, "page") { parser ->
        val page = Page().apply { id = parser.attr("id").orEmpty(); number = parser.attr("number")?.toIntOrNull() ?: 0 }
        val blocks = mutableListOf<Block>()
        val newsItems = mutableListOf<NewsItem>()
        children(parser) {
            // coords is read before readAddOns, because afterwards the parser stands on the
            // block's end tag, where its attributes can no longer be read.
            when (parser.name) {
                "block" -> blocks += Block().apply { coords = parser.attr("coords"); addOnList = readAddOns(parser) }
                "newsitem" -> newsItems += readNewsItem(parser)
            }
        }
        page.apply { blockList = blocks; newsItemList = newsItems }
    }

    override fun readSection(file: File): Section? = read(file, "section") { parser ->
        val section = Section().apply { id = parser.attr("id").orEmpty(); name = parser.attr("name") }
        val newsItems = mutableListOf<NewsItem>()
        children(parser) {
            if (parser.name == "newsitem") newsItems += readNewsItem(parser)
        }
        section.apply { newsItemList = newsItems }
    }

    override fun readDorlaNor(file: File, subIssueId: String, owningIssueId: String?): List<DorlaNorGroup> =
        read(file, "dorlanor") { parser ->
            val groups = mutableListOf<DorlaNorGroup>()
            children(parser) {
                if (parser.name == "group") {
                    val group = DorlaNorGroup().apply {
                        name = parser.attr("name").orEmpty()
                        // Without a usable position a group takes its index among the groups read
                        // so far: a third group lacking the attribute gets 2.
                        position = parser.attr("position")?.toIntOrNull() ?: groups.size
                        this.owningIssueId = owningIssueId
                    }
                    val items = mutableListOf<DorlaNorItem>()
                    // Nested call at the group's depth, so items come only from this group and the
                    // outer loop resumes after the group's end tag.
                    children(parser) {
                        if (parser.name == "item") items += DorlaNorItem().apply {
                            newsItemId = parser.attr("newsItemId")
                            imageCount = parser.attr("imageCount")?.toIntOrNull()
                            // toBoolean gives true only for "true" in any letter case; other text
                            // gives false and a missing attribute null.
                            hasTitle = parser.attr("hasTitle")?.toBoolean()
                        }
                    }
                    groups += group.apply { dorlaNorItems = items }
                }
            }
            groups
        } ?: emptyList()

    /**
     * The attributes are taken before readAddOns moves the parser to the news item's end tag.
     */
    private fun readNewsItem(parser: XmlPullParser): NewsItem {
        val newsItem = NewsItem().apply {
            id = parser.attr("id").orEmpty()
            title = parser.attr("title")
            lead = parser.attr("lead")
        }
        return newsItem.apply { addOnList = readAddOns(parser) }
    }

    private fun readAddOns(parser: XmlPullParser): List<AddOn> {
        val addOns = mutableListOf<AddOn>()
        children(parser) {
            if (parser.name == "addon") addOns += AddOn().apply {
                type = parser.attr("type")
                url = parser.attr("url")
                filename = parser.attr("filename")
            }
        }
        return addOns
    }

    /** Opens the file and hands its root element to [block]; null when the root is not [root]. */
    private fun <T> read(file: File, root: String, block: (XmlPullParser) -> T): T? = file.inputStream().use { input ->
        val parser = Xml.newPullParser()
        // use closes the stream even when parsing throws; a missing file or malformed XML is not
        // caught here and reaches the caller.
        parser.setInput(input, "UTF-8")
        // nextTag moves from the document start to the root's start tag, skipping whitespace, so
        // the root sits at depth 1 with its attributes readable.
        parser.nextTag()
        if (parser.name == root) block(parser) else null
    }

    /** Calls [onChild] at the start of each child element of the current one, then skips the rest of it. */
    private fun children(parser: XmlPullParser, onChild: () -> Unit) {
        // Depth of the current element; its direct children report this depth plus one, and its
        // own end tag reports this same depth.
        val depth = parser.depth
        while (true) {
            val event = parser.next()
            if (event == XmlPullParser.END_DOCUMENT || (event == XmlPullParser.END_TAG && parser.depth == depth)) return
            if (event == XmlPullParser.START_TAG && parser.depth == depth + 1) {
                onChild()
                // If onChild already read to the child's end tag, skipTo finds the parser there
                // and does not advance; otherwise it skips the unread rest. Example: readSubIssue
                // returns on the subissue end tag at depth 2, and skipTo(parser, 2) returns at
                // once.
                skipTo(parser, depth + 1)
            }
        }
    }

    private fun skipTo(parser: XmlPullParser, depth: Int) {
        // Checks the current event before advancing, so a parser already on the wanted end tag
        // stays put; an empty element such as <addon/> reports a start and an end tag at the same
        // depth.
        while (!(parser.eventType == XmlPullParser.END_TAG && parser.depth == depth)) parser.next()
    }

    private fun XmlPullParser.attr(name: String): String? = getAttributeValue(null, name)

    private fun parseDate(yyyyMMdd: String) = try {
        // A new formatter per call, so no SimpleDateFormat instance is shared between threads;
        // only a ParseException becomes null.
        SimpleDateFormat("yyyyMMdd", Locale.GERMANY).parse(yyyyMMdd)
    } catch (e: ParseException) {
        null
    }
}
