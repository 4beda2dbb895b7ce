package dashboard

/** Events the dashboard's widgets react to. */
sealed class DashboardEvent {
    /** Reload the widget of that name, or every widget when the name is null. */
    data class ReloadWidgetEvent(val widgetName: String?) : DashboardEvent()
}
