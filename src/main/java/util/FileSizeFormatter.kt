/*
 * Scales bytes by 1024 at each step, up to GB.
 */
package util

import java.util.Locale

/** Byte counts as people read them ("1.5 MB"). */
object FileSizeFormatter {
    fun format(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        var value = bytes / 1024.0
        for (unit in listOf("KB", "MB", "GB")) {
            // GB is the last unit, so 2^40 bytes prints "1024.0 GB"; Locale.US keeps a decimal
            // point, so 1536 gives "1.5 KB".
            if (value < 1024 || unit == "GB") return String.format(Locale.US, "%.1f %s", value, unit)
            value /= 1024
        }
        return "$bytes B"
    }
}
