package app.content

import android.content.Context
import app.datamanager.DataManager
import helper.AssetsHelper
import helper.LoginHelper
import helper.PreferencesHelper

/** Data for views, as the object graph provides it. */
class ViewData(
    val context: Context,
    val dataManager: DataManager,
    val deviceHelper: DeviceHelper,
    val preferencesHelper: PreferencesHelper,
    val assetsHelper: AssetsHelper,
    val loginHelper: LoginHelper,
)
