/*
 * One suspending entry point; the callbacks and the handler for an uncovered subscription may both
 * be null.
 */
package app.issueopen

import at.apa.pdfwlclient.data.model.issue.Issue

/** Opens issues: from a tap on the shelf or for a background download. */
interface IssueOpenManager {
    suspend fun openIssue(
        clickedIssueId: String,
        issueOpenMetaData: IssueOpenMetaData,
        callbacks: IssueOpenCallbacks?,
        invalidAboHandler: ((Issue, AboResultInfo, Boolean) -> Unit)?,
    )
}
