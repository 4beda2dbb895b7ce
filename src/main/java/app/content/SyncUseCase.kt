package app.content

import app.datamanager.DataManager
import helper.ClientSettingsHelper
import helper.LoginHelper
import helper.PreferencesHelper
import stats.StatsManager

/** A sync step, as the object graph provides it. */
class SyncUseCase(
    val dataManager: DataManager,
    val dateUtils: DateUtils,
    val preferencesHelper: PreferencesHelper,
    val fileUtil: FileUtil,
    val clientSettingsHelper: ClientSettingsHelper,
    val loginHelper: LoginHelper,
    val statsManager: StatsManager,
)
