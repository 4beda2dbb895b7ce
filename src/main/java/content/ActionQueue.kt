package content

/** The queue of actions an action widget runs (field type of WidgetViewAction). */
class ActionQueue
