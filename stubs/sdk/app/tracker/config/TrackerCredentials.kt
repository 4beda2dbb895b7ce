// Stand-in for app.tracker.config.TrackerCredentials of the maker's MPS analytics tracker SDK, which cannot be had.
package app.tracker.config

/** The app's key and secret at the MPS analytics server. */
data class TrackerCredentials(val key: String, val secret: String)
