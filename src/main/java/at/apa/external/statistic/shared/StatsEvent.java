/*
 * The kinds of events that StatsEventData carries and that StatsWorker back ends receive or filter
 * out. The identifiers double as name() output, so renaming one changes that text.
 */
package at.apa.external.statistic.shared;

/** The statistics events the app reports. */
public enum StatsEvent {
    IssueOpen,
    IssueNotAuthorized,
    IssueDownloadBegins,
    IssueDownloadEnds,
    IssueBackgroundDownloadBegins,
    IssueBackgroundDownloadEnds,
    PageOpenAd,
    SettingChangedPreferredReader,
    DashboardWebWidgetPerformURLAction
}
