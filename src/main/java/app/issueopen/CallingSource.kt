package app.issueopen

/** Where the opening of an issue started. */
enum class CallingSource { Shelf, Push, Dashboard, Bookmarks, Search }
