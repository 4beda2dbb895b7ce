// Stand-in for app.tracker.property.UserProperty/UserProperties of the maker's MPS analytics tracker SDK, which cannot be had.
package app.tracker.property

/** A property of the user that the tracker adds to each event. */
sealed class UserProperty

/** The user properties the tracker knows. */
object UserProperties {
    data class Region(val value: String) : UserProperty()
    data class UserLoggedIn(val value: Boolean) : UserProperty()
    data class FreedaysActive(val value: Boolean) : UserProperty()
}
