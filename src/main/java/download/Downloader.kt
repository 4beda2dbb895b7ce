/*
 * Hides how an OkHttp request is executed; callers receive the Response directly.
 */
package download

import okhttp3.Request
import okhttp3.Response

/** Runs a download request and answers its response. */
interface Downloader {
    fun execute(request: Request): Response
}
