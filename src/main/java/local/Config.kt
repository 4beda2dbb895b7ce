package local

import android.content.Context

/** The app's local configuration; nothing reads it yet. */
class Config(val context: Context)
