package data

/** Opens issues for a dashboard widget (field type of WidgetView, set as "openExecutor"). */
class IssueOpenResult
