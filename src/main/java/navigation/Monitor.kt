package navigation

import android.content.Context
import app.content.ViewUtil

/** Watches navigation, as the object graph provides it. */
class Monitor(val context: Context, val viewUtil: ViewUtil)
