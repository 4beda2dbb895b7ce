package app.cover

import android.content.Context
import app.datamanager.DataManager
import stats.StatsManager

/** Issue covers; nothing calls it yet. */
class CoverHelper(val context: Context, val dataManager: DataManager, val statsManager: StatsManager)
