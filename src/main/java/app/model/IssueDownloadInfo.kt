/*
 * Serializable record of one issue's download, whose mutable totals count what is already done.
 */
package app.model

import kotlinx.serialization.Serializable

/** The download of one issue: its items and the totals its progress is measured against. */
@Serializable
class IssueDownloadInfo(val issue: DownloadIssue, val items: List<IssueItem>) {

    @Serializable
    class DownloadIssue(val issueId: String, val name: String, var totalBytes: Long = 0, var totalCount: Int = 0)

    /**
     * Prints only the issue id and the item count.
     */
    override fun toString() = "IssueDownloadInfo(${issue.issueId}, ${items.size} items)"
}
