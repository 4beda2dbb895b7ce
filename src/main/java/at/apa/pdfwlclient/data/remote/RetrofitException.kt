/*
 * Carries a failed API call's kind, the HTTP response when there was one, and the original cause.
 * The companion factories build each kind. getErrorBody parses the response's error body into
 * ApiError only when asked.
 */
package at.apa.pdfwlclient.data.remote

import java.io.IOException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import retrofit2.Response

/**
 * A failed API call: no answer (NETWORK), an error status (HTTP) or anything else (UNEXPECTED).
 */
class RetrofitException(
    message: String?,
    val response: Response<*>?,
    val kind: Kind,
    cause: Throwable?,
) : Exception(message, cause) {

    enum class Kind { NETWORK, HTTP, UNEXPECTED }

    /**
     * Lazy because an OkHttp response body can be read only once; repeated getErrorBody calls
     * reuse the same text.
     */
    private val errorText: String? by lazy { response?.errorBody()?.string() }

    /** The error answer's body; throws IOException when it cannot be read. */
    @Throws(IOException::class)
    fun getErrorBody(): ApiError? {
        // No response (the NETWORK and UNEXPECTED kinds) or no error body gives null.
        val text = errorText ?: return null
        // kotlinx.serialization throws SerializationException, an IllegalArgumentException, on
        // malformed or mismatched JSON. It is rethrown as IOException, so callers handle only one
        // type.
        return try {
            json.decodeFromString<ApiError>(text)
        } catch (e: IllegalArgumentException) {
            throw IOException("Error body is no ApiError: $text", e)
        }
    }

    companion object {
        /**
         * Unknown keys are skipped, so extra fields in a server's error answer don't break
         * decoding.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /**
         * The message is the status code and its reason, e.g. "500 Internal Server Error".
         */
        fun httpError(response: Response<*>) =
            RetrofitException("${response.code()} ${response.message()}", response, Kind.HTTP, null)

        fun networkError(exception: IOException) = RetrofitException(exception.message, null, Kind.NETWORK, exception)

        fun unexpectedError(throwable: Throwable) = RetrofitException(throwable.message, null, Kind.UNEXPECTED, throwable)
    }
}

/** The body of an error answer: a code, a message, and for 422 the details. */
@Serializable
data class ApiError(val error: String? = null, val message: String? = null, val details: List<Detail>? = null) {
    @Serializable
    data class Detail(val message: String? = null)
}

/** The sign-in server refused to renew the access token. */
class OAuth2ApiException(message: String?, cause: Throwable? = null) : Exception(message, cause)
