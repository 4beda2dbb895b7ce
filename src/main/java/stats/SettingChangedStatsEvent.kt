package stats

import at.apa.external.statistic.shared.StatsEvent

/** The user changed a setting. */
data class SettingChangedStatsEvent(val statsEvent: StatsEvent)
