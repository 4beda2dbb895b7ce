package stats

import at.apa.external.statistic.shared.StatsEvent

/** A statistics event with the issue and link it concerns; [statisticUrl] is a tracking URL to call. */
data class StatsEntry(
    val statsEvent: StatsEvent,
    val issueId: String?,
    val link: String?,
    val statisticUrl: String? = null,
)
