package app.storage

import android.content.Context
import app.datamanager.DataManager
import stats.StatsManager

/** Storage housekeeping; nothing calls it yet. */
class StorageManager(val context: Context, val dataManager: DataManager, val statsManager: StatsManager)
