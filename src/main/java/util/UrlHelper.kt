package util

import at.apa.pdfwlclient.data.model.issue.SubIssue
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrl

/** The URLs of the tiles screen's ads; a relative URL is resolved against the API server [baseUrl]. */
class UrlHelper(private val baseUrl: String) {

    /** An ad URL with the placeholders {issueId}, {mutation} and {date} (yyyyMMdd) of [subIssue] filled in. */
    fun getDorlaNorAdUrl(subIssue: SubIssue?, url: String): String = getAdPageUrl(
        url.replace("{issueId}", subIssue?.owningIssueId.orEmpty())
            .replace("{mutation}", subIssue?.mutationShortcut.orEmpty())
            .replace("{date}", subIssue?.issueDate?.let { SimpleDateFormat("yyyyMMdd", Locale.GERMANY).format(it) }.orEmpty())
    )

    fun getAdPageUrl(url: String?): String = baseUrl.toHttpUrl().resolve(url.orEmpty())?.toString() ?: url.orEmpty()
}
