/*
 * Picks the message of a failed call. It prefers the error body's message, then its error field,
 * then the exception's message, and finally the kind's name, such as NETWORK. A body that cannot
 * be read or parsed counts as none.
 */
package at.apa.pdfwlclient.data.remote

import java.io.IOException

/** Turns a failed call into the message the app logs or shows. */
class ErrorHandler {
    fun getErrorMessage(exception: RetrofitException): String {
        val body = try {
            exception.getErrorBody()
        } catch (e: IOException) {
            null
        }
        return body?.message ?: body?.error ?: exception.message ?: exception.kind.name
    }
}
