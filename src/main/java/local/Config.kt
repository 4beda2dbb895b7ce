package local

import android.content.Context

/** The app's local configuration, as the object graph provides it. */
class Config(val context: Context)
