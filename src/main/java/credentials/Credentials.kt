package credentials

import android.content.Context
import app.content.DateUtils

/** Stored credentials; nothing reads them yet. */
class Credentials(val context: Context, val dateUtils: DateUtils)
