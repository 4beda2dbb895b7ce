/*
 * Each dialog method receives the user's possible answers as lambdas instead of returning one, and
 * the reader choice passes whether to remember it to the chosen lambda. The remaining methods
 * report results or open a reader: the PDF one by page, the article one by news item, or a URL.
 */
package app.issueopen

import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper

/** The screen side of opening an issue: the dialogs it asks, the results it reports, the readers it opens. */
interface IssueOpenCallbacks {
    fun showPreviousIssueDialog(onUpdate: () -> Unit, onOpenOutdated: () -> Unit)
    fun showDeleteBookmarksDialog(count: Int, tempNewsItemIdUnchanged: Boolean, onConfirm: () -> Unit)
    fun showReaderChoiceDialog(onTiles: (rememberChoice: Boolean) -> Unit, onPdf: (rememberChoice: Boolean) -> Unit)
    fun showDownloadSizeWarning(details: IssueDetailsResponseWrapper, onConfirm: () -> Unit, onCancel: () -> Unit)
    fun showDeviceLimitDialog(onConfirm: () -> Unit, onCancel: () -> Unit)
    fun onNotEnoughDownloadSpace()
    fun onIssueOpenResult(result: IssueOpenResult)
    fun hideSpinner()
    fun openPdfReader(issueId: String, pageId: String?, page: Int?)
    fun openArticleReader(issueId: String, newsItemId: String?, isOnlySimpleContent: Boolean, showFullContent: Boolean, callingSource: CallingSource?)
    fun openDorlaNor(issueId: String)
    fun openUrl(issueId: String, newsItemId: String)
    fun onMissingUrl(issueId: String)
}
