/*
 * Parses URL query entries, keeps only parameters that have a value sanitizer, and stores their
 * sanitized values.
 */
package app.content

import android.net.UrlQuerySanitizer

@Suppress("DEPRECATION")
class QuerySanitizer : UrlQuerySanitizer() {
    override fun parseEntry(parameter: String, value: String) {
        val vs = getEffectiveValueSanitizer(parameter)
            ?: return
        addSanitizedEntry(
            parameter,
            vs.sanitize(value)
        )
    }
}
