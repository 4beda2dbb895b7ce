package storage

import android.content.Context
import app.content.DateUtils

/** The app's storage, as the object graph provides it. */
class Storage(val context: Context, val dateUtils: DateUtils)
