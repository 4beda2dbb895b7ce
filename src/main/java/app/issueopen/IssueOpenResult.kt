package app.issueopen

/**
 * Initial and Ready carry no data; Other carries a message.
 */
sealed class IssueOpenResult {

    object Initial : IssueOpenResult()

    object Ready : IssueOpenResult()

    data class Other(val message: String) : IssueOpenResult()

}
