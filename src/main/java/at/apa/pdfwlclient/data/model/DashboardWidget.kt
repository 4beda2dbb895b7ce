/*
 * A mutable settings holder. Only name and type are needed to construct it; every other field
 * starts at a neutral default and is set afterwards with what the widget's type uses.
 */
package at.apa.pdfwlclient.data.model

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetType

/** A dashboard widget as its layout describes it: name, type and the settings its type reads. */
class DashboardWidget(val name: String, val type: WidgetType) {
    /**
     * 0 is never a valid resource id, so it marks an unset logo or background drawable.
     */
    var logoDrawable: Int = 0
    var backgroundDrawable: Int = 0
    var url: String = ""
    var isFullSizeImage: Boolean = false
    var isWeekliWidget: Boolean = false
    var autoscrollEverySeconds: Int = 0
    var updateIntervalInMinutes: Int = 5
    var issueStatusIconColor: Int = 0
    var key: String = ""
    var paidContentType: String = ""
    var issueDateColor: Int = 0
    var backgroundUrl: String = ""
    var logoUrl: String = ""
    var isNeedsLocation: Boolean = false
    var authHeaderType: String? = null
}
