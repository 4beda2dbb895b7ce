package app.presenter

import android.content.Context
import app.content.ContentRepository
import app.content.DateUtils
import app.datamanager.DataManager
import helper.ClientSettingsHelper
import helper.PreferencesHelper

/** Presents content, as the object graph provides it. */
class ContentPresenter(
    val context: Context,
    val dataManager: DataManager,
    val preferencesHelper: PreferencesHelper,
    val clientSettingsHelper: ClientSettingsHelper,
    val dateUtils: DateUtils,
    val contentRepository: ContentRepository,
)
