package app.issueopen

/**
 * Initial and Ready carry no data; Other and ErrorMessageResult carry a message.
 */
sealed class IssueOpenResult {

    object Initial : IssueOpenResult()

    object Ready : IssueOpenResult()

    data class Other(val message: String) : IssueOpenResult()

    /** The server has no such issue, or no files for it. */
    object NotFoundResult : IssueOpenResult()

    /** The server could not be reached. */
    object ConnectionErrorResult : IssueOpenResult()

    /** The server refused with a message to show. */
    data class ErrorMessageResult(val message: String) : IssueOpenResult()

}
