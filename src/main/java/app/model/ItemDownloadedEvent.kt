package app.model

/** An item was downloaded with [bytes] bytes and HTTP status [code]. */
class ItemDownloadedEvent(val item: IssueItem, val bytes: Long, val code: Int)
