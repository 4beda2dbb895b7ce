package storage

import android.content.Context
import app.content.DateUtils

/** The app's storage; nothing reads it yet. */
class Storage(val context: Context, val dateUtils: DateUtils)
