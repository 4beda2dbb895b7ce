package at.apa.pdfwlclient.data.model.api

import at.apa.pdfwlclient.data.model.issue.Issue
import kotlinx.serialization.Serializable

/**
 * The server's answer on whether the user may read an issue; when authorized, it lists the
 * download URLs of the issue's items.
 */
@Serializable
data class IssueDetailsResponseWrapper(
    val isAuthorized: Boolean = false,
    val issue: Issue = Issue(),
    val downloadUrls: List<DownloadUrl>? = null,
    val aboResultCode: Int? = null,
    val aboCustomerErrorCode: String? = null,
    val aboErrorMessage: String? = null,
)

/** One downloadable item (a zip) of an issue: type "issue", "sub_issue", "page" or "section". */
@Serializable
data class DownloadUrl(val type: String, val id: String, val url: String, val xmlName: String? = null)
