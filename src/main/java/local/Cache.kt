package local

import android.content.Context

/** The app's local cache, as the object graph provides it. */
class Cache(val context: Context)
