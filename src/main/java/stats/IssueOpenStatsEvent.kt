package stats

import at.apa.external.statistic.shared.StatsEvent

/** A statistics event about an issue. */
data class IssueOpenStatsEvent(val statsEvent: StatsEvent, val issueId: String, val issueName: String? = null)
