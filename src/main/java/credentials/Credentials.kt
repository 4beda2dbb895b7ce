package credentials

import android.content.Context
import app.content.DateUtils

/** Stored credentials, as the object graph provides them. */
class Credentials(val context: Context, val dateUtils: DateUtils)
