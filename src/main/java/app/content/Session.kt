package app.content

import app.datamanager.DataManager
import app.session.SessionKey

/** A user session; nothing reads it yet. */
class Session(val sessionKey: SessionKey, val dataManager: DataManager, val dateUtils: DateUtils)
