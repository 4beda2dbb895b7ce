package at.apa.external.statistic.shared

/** What is known about a statistics event: the issue, page or article it concerns and how long it was read. */
data class StatsEventData(
    val statsEvent: StatsEvent,
    val duration: Long? = null,
    val articleReadingRate: Double? = null,
    val issueId: String? = null,
    val issueDate: String? = null,
    val mutationShortcut: String? = null,
    val mutation: String? = null,
    val subIssueId: String? = null,
    val subIssueDate: String? = null,
    val subIssueMutationShortcut: String? = null,
    val subIssueMutation: String? = null,
    val pageId: String? = null,
    val pageCID: String? = null,
    val pageNr: String? = null,
    val subIssuePagePosition: String? = null,
    val pageRessortTitle: String? = null,
    val articleId: String? = null,
    val articleCID: String? = null,
    val articleTitle: String? = null,
    val articleCharacterCount: Int? = null,
    val articleRessortTitle: String? = null,
    val callingSource: String? = null,
    val link: String? = null,
)
