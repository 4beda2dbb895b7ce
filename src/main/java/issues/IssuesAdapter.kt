package issues

/** The adapter of the latest-issues widgets' list and pager (field type of those widgets). */
class IssuesAdapter
