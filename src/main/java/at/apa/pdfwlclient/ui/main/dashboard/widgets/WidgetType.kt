/*
 * Ties each widget kind to the integer that the layout's widget_type attribute carries and to the
 * names of the DashboardWidget settings it reads. The names come from property references, so they
 * follow renames of those properties. fromValue turns an attribute value back into a kind, and
 * supportedKeys lists what to read for it.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import at.apa.pdfwlclient.data.model.DashboardWidget

/**
 * The kind of a dashboard widget, as the layout's widget_type gives it (the values of the attrs
 * enum), with the DashboardWidget settings that kind reads from the layout.
 */
enum class WidgetType(val value: Int, private vararg val keys: String) {
    /**
     * UNKNOWN lists no keys, so a widget of unknown kind reads no settings.
     */
    UNKNOWN(-1),
    WEBVIEW(0, DashboardWidget::url.name, DashboardWidget::isWeekliWidget.name, DashboardWidget::authHeaderType.name),
    LATEST_ISSUES_LIST(1, DashboardWidget::issueStatusIconColor.name, DashboardWidget::issueDateColor.name,
        DashboardWidget::updateIntervalInMinutes.name),
    LATEST_ISSUES_PAGER(2, DashboardWidget::issueStatusIconColor.name, DashboardWidget::issueDateColor.name,
        DashboardWidget::updateIntervalInMinutes.name, DashboardWidget::autoscrollEverySeconds.name, DashboardWidget::isFullSizeImage.name),
    TOP_ARTICLE(3, DashboardWidget::isFullSizeImage.name, DashboardWidget::updateIntervalInMinutes.name),
    RSS_FEED(4, DashboardWidget::url.name, DashboardWidget::logoUrl.name, DashboardWidget::backgroundUrl.name,
        DashboardWidget::updateIntervalInMinutes.name),
    PODCAST(5, DashboardWidget::url.name, DashboardWidget::logoUrl.name, DashboardWidget::backgroundUrl.name),
    VIDEO_CAST(6, DashboardWidget::url.name, DashboardWidget::logoUrl.name),
    ACTION(7, DashboardWidget::key.name, DashboardWidget::paidContentType.name, DashboardWidget::url.name,
        DashboardWidget::isNeedsLocation.name),
    OFFLINE_ACTION(8, DashboardWidget::key.name);

    /** The names of the DashboardWidget properties this kind reads from the layout. */
    fun supportedKeys(): Iterable<String> = keys.asIterable()

    /**
     * A linear search over the entries; for example 4 gives RSS_FEED, and 9 gives UNKNOWN.
     */
    companion object {
        /** The kind with that value; UNKNOWN (which reads nothing) for -1 (no attribute) or any other value. */
        fun fromValue(value: Int): WidgetType = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
