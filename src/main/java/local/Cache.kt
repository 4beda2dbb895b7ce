package local

import android.content.Context

/** The app's local cache; nothing reads it yet. */
class Cache(val context: Context)
