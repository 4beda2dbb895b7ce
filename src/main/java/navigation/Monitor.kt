package navigation

import android.content.Context
import app.content.ViewUtil

/** Watches navigation; nothing calls it yet. */
class Monitor(val context: Context, val viewUtil: ViewUtil)
