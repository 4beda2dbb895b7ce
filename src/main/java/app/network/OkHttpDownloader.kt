/*
 * Adapts OkHttpClient to the Downloader interface. Each execute runs one synchronous call on the
 * calling thread and hands back the response unclosed; a network failure surfaces as the
 * IOException that OkHttp throws.
 */
package app.network

import download.Downloader
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** Downloads with the app's OkHttp client; the caller closes the response. */
class OkHttpDownloader(private val client: OkHttpClient) : Downloader {
    override fun execute(request: Request): Response = client.newCall(request).execute()
}
