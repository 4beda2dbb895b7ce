package app.cover

import android.content.Context
import app.datamanager.DataManager
import stats.StatsManager

/** Issue covers, as the object graph provides it. */
class CoverHelper(val context: Context, val dataManager: DataManager, val statsManager: StatsManager)
