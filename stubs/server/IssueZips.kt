// Stand-in for the app's API server (the real one can't be had here): the zips of an issue's items, built from its data.
package stubs.server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

/** A downloadable item of an issue: type "issue", "sub_issue", "page" or "section". */
class IssueItem(val type: String, val id: String, val xmlName: String)

object IssueZips {

    fun items(issue: SampleIssue): List<IssueItem> =
        listOf(IssueItem("issue", issue.id, "issue.xml")) +
            issue.subIssues.map { IssueItem("sub_issue", it.id, "issue.xml") } +
            issue.subIssues.flatMap { sub -> sub.pages.map { IssueItem("page", it.id, "${sub.directory}/${it.id}.xml") } } +
            issue.subIssues.flatMap { sub -> sub.sections.map { IssueItem("section", it.id, "${sub.directory}/${it.id}.xml") } }

    /** The zip of the item [type]/[id] of [issue], or null when the issue has no such item. */
    fun zip(issue: SampleIssue, type: String, id: String): ByteArray? {
        val files = when (type) {
            "issue" -> if (id != issue.id) null else mapOf("issue.xml" to issueXml(issue).toByteArray()) +
                issue.subIssues.associate { "${it.directory}/dorlaNor_${it.id}.xml" to dorlaNorXml(it).toByteArray() }
            "sub_issue" -> issue.subIssues.find { it.id == id }?.let {
                mapOf("${it.directory}/info.txt" to "${issue.name}: ${it.name}\n".toByteArray())
            }
            "page" -> issue.subIssues.firstNotNullOfOrNull { sub -> sub.pages.find { it.id == id }?.let { sub to it } }?.let { (sub, page) ->
                mapOf("${sub.directory}/${page.id}.xml" to pageXml(page).toByteArray(), "${sub.directory}/${page.id}.png" to pagePng(issue, page.id)) +
                    page.newsItems.filter { it.hasImage }.associate { "${sub.directory}/${it.id}.png" to png(120, 80, colorOf(issue.id + it.id)) }
            }
            "section" -> issue.subIssues.firstNotNullOfOrNull { sub -> sub.sections.find { it.id == id }?.let { sub to it } }?.let { (sub, section) ->
                mapOf("${sub.directory}/${section.id}.xml" to sectionXml(section).toByteArray())
            }
            else -> null
        } ?: return null
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            files.forEach { (name, bytes) ->
                zip.putNextEntry(ZipEntry(name).apply { time = 0 })
                zip.write(bytes)
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    /** The bytes of all the issue's zips together. */
    fun zipBytes(issue: SampleIssue): Long = items(issue).sumOf { zip(issue, it.type, it.id)?.size ?: 0 }.toLong()

    fun issueXml(issue: SampleIssue) = buildString {
        append("""<?xml version="1.0" encoding="UTF-8"?>""").append('\n')
        append("<issue id=\"${x(issue.id)}\" name=\"${x(issue.name)}\">")
        for (sub in issue.subIssues) {
            append("<subissue id=\"${x(sub.id)}\" name=\"${x(sub.name)}\" directory=\"${x(sub.directory)}\" date=\"${sub.date}\" mutation=\"${x(issue.mutation)}\" contentType=\"PDF\">")
            sub.pages.forEach { append("<page id=\"${x(it.id)}\" number=\"${it.number}\" xml=\"${x(it.id)}.xml\" thumbnail=\"${x(it.id)}.png\"/>") }
            sub.sections.forEach { append("<section id=\"${x(it.id)}\" name=\"${x(it.name)}\" xml=\"${x(it.id)}.xml\"/>") }
            append("</subissue>")
        }
        append("</issue>")
    }

    fun dorlaNorXml(sub: SampleSubIssue) = buildString {
        append("""<?xml version="1.0" encoding="UTF-8"?>""").append('\n').append("<dorlanor>")
        sub.sections.forEachIndexed { position, section ->
            append("<group name=\"${x(section.name)}\" position=\"$position\">")
            section.newsItems.forEach { append("<item newsItemId=\"${x(it.id)}\" imageCount=\"${if (it.hasImage) 1 else 0}\" hasTitle=\"true\"/>") }
            append("</group>")
        }
        append("</dorlanor>")
    }

    fun pageXml(page: SamplePage) = buildString {
        append("""<?xml version="1.0" encoding="UTF-8"?>""").append('\n')
        append("<page id=\"${x(page.id)}\" number=\"${page.number}\">")
        append("<block coords=\"0,0 500,0 500,400 0,400\"><addon type=\"link\" url=\"${x(page.linkUrl)}\"/></block>")
        page.newsItems.forEach { newsItem(it) }
        append("</page>")
    }

    fun sectionXml(section: SampleSection) = buildString {
        append("""<?xml version="1.0" encoding="UTF-8"?>""").append('\n')
        append("<section id=\"${x(section.id)}\" name=\"${x(section.name)}\">")
        section.newsItems.forEach { newsItem(it) }
        append("</section>")
    }

    private fun StringBuilder.newsItem(item: SampleNewsItem) {
        append("<newsitem id=\"${x(item.id)}\" title=\"${x(item.title)}\" lead=\"${x(item.lead)}\"")
        if (item.hasImage) append("><addon type=\"image\" filename=\"${x(item.id)}.png\"/></newsitem>") else append("/>")
    }

    /** The picture of a page: one colour, a different one per page. */
    fun pagePng(issue: SampleIssue, pageId: String) = png(100, 140, colorOf(issue.id + pageId))

    private fun colorOf(key: String) = Color.getHSBColor((key.hashCode() and 0xffff) / 65536f, 0.5f, 0.9f)

    private fun png(width: Int, height: Int, color: Color): ByteArray {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { this.color = color; fillRect(0, 0, width, height); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    fun logoSvg(mutation: String) =
        """<svg xmlns="http://www.w3.org/2000/svg" width="120" height="40"><rect width="120" height="40" fill="#003366"/>""" +
            """<text x="10" y="27" fill="#ffffff" font-size="20">Zeitung ${x(mutation)}</text></svg>"""

    fun html(title: String, body: String) =
        """<!DOCTYPE html><html><head><meta charset="utf-8"><title>${x(title)}</title></head><body>$body</body></html>"""

    fun x(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
