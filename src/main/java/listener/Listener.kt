package listener

import app.datamanager.DataManager
import helper.LoginHelper
import helper.PreferencesHelper

/** A listener of the object graph; nothing calls it yet. */
class Listener(val preferencesHelper: PreferencesHelper, val dataManager: DataManager, val loginHelper: LoginHelper)
