package app.storage

import android.content.Context
import app.datamanager.DataManager
import stats.StatsManager

/** Storage housekeeping, as the object graph provides it. */
class StorageManager(val context: Context, val dataManager: DataManager, val statsManager: StatsManager)
