/*
 * A sealed result of an API call: callers branch on Success to read data and on Error to read the
 * throwable. No other subclasses exist, so a when over the two needs no else branch.
 */
package at.apa.pdfwlclient.data.remote

/**
 * Result of an API call. A call either succeeds with its data or fails with its error; the
 * ApiResultSuccess/ApiResultError spellings are the only forms, so `is Success`/`is Error` and
 * `is ApiResultSuccess`/`is ApiResultError` always agree.
 */
sealed class ApiResult<out T> {
    sealed class Success<out T>(val data: T) : ApiResult<T>()

    sealed class Error(val error: Throwable) : ApiResult<Nothing>() {
        /**
         * Both getters return error, so any of the three names may be used.
         */
        val throwable: Throwable get() = error
        val exception: Throwable get() = error
    }

    class ApiResultSuccess<out T>(data: T) : Success<T>(data) {
        override fun toString() = "Success($data)"
    }

    class ApiResultError(exception: Throwable) : Error(exception) {
        override fun toString() = "Error($error)"
    }
}
