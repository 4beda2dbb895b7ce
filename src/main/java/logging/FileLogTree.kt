/*
 * A Timber tree that appends each accepted line to one file, with a timestamp, the tag and any
 * stack trace.
 */
package logging

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

/** Writes the app's log lines (debug and above) to the log file that feedback attaches. */
class FileLogTree(private val file: File) : Timber.Tree() {
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    override fun isLoggable(tag: String?, priority: Int) = priority >= Log.DEBUG

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // One lock guards both the shared SimpleDateFormat, which isn't thread-safe, and the
        // append, so lines from different threads don't interleave.
        synchronized(this) {
            file.appendText("${format.format(Date())} $tag: $message${t?.let { "\n" + Log.getStackTraceString(it) } ?: ""}\n")
        }
    }
}
