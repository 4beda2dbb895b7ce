/*
 * Adapts Coil's NetworkClient to OkHttp: a Coil request is copied into an OkHttp request and run
 * blocking on the IO dispatcher, and the response is handed to Coil's block while it is still
 * open.
 */
package network

import coil3.network.NetworkClient
import coil3.network.NetworkHeaders
import coil3.network.NetworkRequest
import coil3.network.NetworkResponse
import coil3.network.NetworkResponseBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Lets the image loader (Coil) fetch images over the network with the app's OkHttp client. */
class OkHttpNetworkClient(private val client: OkHttpClient) : NetworkClient {

    override suspend fun <T> executeRequest(request: NetworkRequest, block: suspend (response: NetworkResponse) -> T): T {
        val okRequest = Request.Builder().url(request.url).apply {
            // addHeader, not header, so a name with several values keeps all of them.
            request.headers.asMap().forEach { (name, values) -> values.forEach { addHeader(name, it) } }
        }.build()
        return withContext(Dispatchers.IO) {
            // use closes the response when block returns or throws, so block must finish reading
            // the body inside.
            client.newCall(okRequest).execute().use { response ->
                val headers = NetworkHeaders.Builder().apply { response.headers.forEach { (name, value) -> add(name, value) } }.build()
                // The OkHttp response rides along as the delegate; a response without a body gives
                // a null NetworkResponseBody.
                block(
                    NetworkResponse(
                        response.code, response.sentRequestAtMillis, response.receivedResponseAtMillis,
                        headers, response.body?.source()?.let { NetworkResponseBody(it) }, response,
                    )
                )
            }
        }
    }
}
