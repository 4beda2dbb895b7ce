package local

import android.content.Context

/** Local preferences apart from PreferencesHelper; nothing reads them yet. */
class Preferences(val context: Context)
