package app.content

import app.datamanager.DataManager
import app.session.SessionKey

/** A user session, as the object graph provides it. */
class Session(val sessionKey: SessionKey, val dataManager: DataManager, val dateUtils: DateUtils)
