package local

import android.content.Context

/** The app's local log store; nothing reads it yet. */
class Logger(val context: Context)
