package app.screen

import android.content.Context
import app.content.ViewUtil

/** Loads screens, as the object graph provides it. */
class ScreenLoader(val context: Context, val viewUtil: ViewUtil)
