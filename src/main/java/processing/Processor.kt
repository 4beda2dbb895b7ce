package processing

import stats.StatsManager

/** A processor of statistics; nothing calls it yet. */
class Processor(val statsManager: StatsManager)
