package local

import android.content.Context

/** Local preferences apart from PreferencesHelper, as the object graph provides them. */
class Preferences(val context: Context)
