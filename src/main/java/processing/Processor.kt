package processing

import stats.StatsManager

/** A processor of statistics, as the object graph provides it. */
class Processor(val statsManager: StatsManager)
