package gateway

/** The dashboard's gateway a widget view talks through (field type of WidgetView). */
class ViewGateway
