package app.session

/** Identifies a session. */
class SessionKey(val id: String)
