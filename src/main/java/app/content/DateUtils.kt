/*
 * Converts between three date texts: compact yyyyMMdd issue dates from the server, dashed
 * free-days end dates, and the dotted day.month.year text shown to users. Text that cannot be
 * parsed gives null instead of an exception.
 */
package app.content

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Issue dates as the server and the XML write them, and as the app shows them. */
class DateUtils {

    /** "20230828" to a date; null when the text is no such date. */
    fun parseDate(yyyyMMdd: String): Date? = try {
        // Non-lenient parsing rejects parts out of range, so "20230231" gives null instead of
        // rolling over into March.
        SimpleDateFormat("yyyyMMdd", Locale.GERMANY).apply { isLenient = false }.parse(yyyyMMdd)
    } catch (e: ParseException) {
        null
    }

    fun formatIssueDate(date: Date): String = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(date)

    /** The free days' end ("2026-12-31") as shown to the user; null when none is known. */
    fun formatFreedaysExpiredTime(expiredTime: String?): String? {
        val date = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY).parse(expiredTime ?: return null)
        } catch (e: ParseException) {
            return null
        }
        return formatIssueDate(date ?: return null)
    }
}
