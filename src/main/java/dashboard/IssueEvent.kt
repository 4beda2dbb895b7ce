/*
 * Defines the event types carried on EventBus. Most name the affected issue, group or items by id,
 * so collectors filter on that field. Data classes compare by value, so two events of one type
 * with the same id are equal.
 */
package dashboard

import app.model.IssueDownloadInfo
import at.apa.pdfwlclient.data.model.issue.Issue

/** What happens to an issue while it is opened, downloaded, imported or deleted. */
abstract class IssueEvent {
    data class DownloadFailed(val issueId: String) : IssueEvent()
    data class FullyDownloaded(val issueId: String) : IssueEvent()
    /**
     * Carries the whole Issue rather than an id.
     */
    data class IsReadable(val issue: Issue) : IssueEvent()
    data class SpinnerEvent(val issueId: String, val show: Boolean) : IssueEvent()
    data class InvalidUrl(val groupId: String) : IssueEvent()

    /**
     * A command for the download queue: 1 start, 2 stop, 3 pause group, 4 resume group, 5 add
     * items, 6 remove group and start, 7 remove group, 8 prioritise items.
     */
    data class LoaderEvent(
        val kind: Int,
        val groupId: String? = null,
        val downloadInfo: IssueDownloadInfo? = null,
        val itemIds: List<String>? = null,
    ) : IssueEvent()

    /**
     * A singleton with no payload, so it names no issue.
     */
    object RetryLimitReached : IssueEvent()
    data class PageComplete(val id: String) : IssueEvent()
    data class SectionComplete(val id: String) : IssueEvent()
    data class DeleteStarted(val issueId: String) : IssueEvent()
    data class DeleteEnqueued(val ids: List<String>) : IssueEvent()
}
