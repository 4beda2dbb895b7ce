package offline

/** The queue of offline actions of the offline-action widget (field type of WidgetViewOfflineAction). */
class OfflineQueue
