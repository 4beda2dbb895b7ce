package local

import android.content.Context

/** This client installation; nothing reads it yet. */
class Client(val context: Context)
