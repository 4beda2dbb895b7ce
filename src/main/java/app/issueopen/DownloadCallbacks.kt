/*
 * Three outcome calls of a download; only onIssueReadable suspends, so its caller's coroutine
 * waits until it returns.
 */
package app.issueopen

import at.apa.pdfwlclient.data.model.issue.Issue

/** What a download tells the one who started it. */
interface DownloadCallbacks {
    /** The issue can be read: its issue XML and first page are stored. */
    suspend fun onIssueReadable(issue: Issue)

    fun onIssueFullyDownloaded(issueId: String)

    fun onIssueDownloadFailed()
}
