package local

import android.content.Context

/** The app's local log store, as the object graph provides it. */
class Logger(val context: Context)
