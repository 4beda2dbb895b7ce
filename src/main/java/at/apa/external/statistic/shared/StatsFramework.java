/*
 * Identifies which back end a StatsWorker is, through getStatsFramework. Only one value exists.
 */
package at.apa.external.statistic.shared;

/** The statistics back ends the app can report to. */
public enum StatsFramework {
    MpsAnalytics
}
