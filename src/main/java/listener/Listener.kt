package listener

import app.datamanager.DataManager
import helper.LoginHelper
import helper.PreferencesHelper

/** A listener, as the object graph provides it. */
class Listener(val preferencesHelper: PreferencesHelper, val dataManager: DataManager, val loginHelper: LoginHelper)
