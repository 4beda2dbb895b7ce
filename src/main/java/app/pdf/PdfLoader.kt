package app.pdf

import android.content.Context
import app.content.ContentRepository
import app.content.DateUtils
import app.datamanager.DataManager
import helper.LoginHelper
import stats.StatsManager

/** Loads PDF documents, as the object graph provides it. */
class PdfLoader(
    val context: Context,
    val dataManager: DataManager,
    val loginHelper: LoginHelper,
    val statsManager: StatsManager,
    val dateUtils: DateUtils,
    val contentRepository: ContentRepository,
)
