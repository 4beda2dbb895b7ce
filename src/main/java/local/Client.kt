package local

import android.content.Context

/** This client installation, as the object graph provides it. */
class Client(val context: Context)
