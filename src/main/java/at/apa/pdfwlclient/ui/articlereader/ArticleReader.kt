/*
 * Renders a list of news items as one HTML page in a WebView, separated by rules. Each item
 * becomes an h2 carrying its id as anchor, then its images, then its lead.
 */
package at.apa.pdfwlclient.ui.articlereader

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.webkit.WebView
import app.content.ContextUtils
import app.content.ViewUtil
import at.apa.pdfwlclient.data.model.issue.NewsItem
import helper.AssetsHelper
import java.io.File

/** Shows the articles (news items) of an issue: title, lead and images, from the issue's files. */
@SuppressLint("ViewConstructor")
class ArticleReader(context: Context, private val viewUtil: ViewUtil, private val assetsHelper: AssetsHelper) : WebView(context) {

    init {
        ContextUtils.configureWebSettings(settings)
        // Images are file: URIs in the issue directory, so file access must be on.
        settings.allowFileAccess = true
    }

    /** Shows [newsItems], [isOnlySimpleContent] leaves out the images. */
    fun show(newsItems: List<NewsItem>, issueDir: File, isOnlySimpleContent: Boolean) {
        // The margin is 4 dp in device pixels. Title and lead are escaped, so markup in them shows
        // as text. Only image add-ons with a filename become img tags, which is why filename!!
        // cannot fail.
        val html = newsItems.joinToString("<hr/>", "<html><body style=\"margin:${viewUtil.dpToPx(4f)}px\">", "</body></html>") { item ->
            val images = if (isOnlySimpleContent) "" else item.addOnList.filter { it.type == "image" && it.filename != null }
                .joinToString("") { "<img width=\"100%\" src=\"${File(File(issueDir, it.directory.orEmpty()), it.filename!!).toURI()}\"/>" }
            "<h2 id=\"${item.id}\">${Html.escapeHtml(item.title.orEmpty())}</h2>$images<p>${Html.escapeHtml(item.lead.orEmpty())}</p>"
        }
        // The issue directory as base URL lets relative references in the HTML resolve to the
        // issue's files.
        loadDataWithBaseURL(issueDir.toURI().toString(), html, "text/html", "UTF-8", null)
    }
}
