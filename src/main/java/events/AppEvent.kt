package events

/** App-wide events. */
sealed class AppEvent {
    /** The user's bookmarks were fetched again. */
    object BookmarksChanged : AppEvent()
}
