package at.apa.pdfwlclient.ui.main

import android.content.Context
import app.content.DeviceHelper
import helper.AssetsHelper
import helper.ClientSettingsHelper
import helper.PreferencesHelper

/** The main screen's settings, as the object graph provides them. */
class MainScreen(
    val context: Context,
    val preferencesHelper: PreferencesHelper,
    val assetsHelper: AssetsHelper,
    val clientSettingsHelper: ClientSettingsHelper,
    val deviceHelper: DeviceHelper,
)
