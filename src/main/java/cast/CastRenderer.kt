package cast

/** Renders video casts for the video-cast widget (field type of WidgetViewVideoCast). */
class CastRenderer
