package app.screen

import android.content.Context
import app.content.ViewUtil

/** Loads screens; nothing calls it yet. */
class ScreenLoader(val context: Context, val viewUtil: ViewUtil)
