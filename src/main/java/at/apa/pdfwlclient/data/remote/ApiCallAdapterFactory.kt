/*
 * Adapts Retrofit calls so that every failure reaches API methods in one shape. For a suspend
 * method Retrofit asks for a Call<T>. get picks ResultCall when T is ApiResult<X> and
 * ErrorMappingCall otherwise. Both wrap the real call and share its state through ForwardingCall,
 * and both use asRetrofitException to turn any throwable into a RetrofitException.
 */
package at.apa.pdfwlclient.data.remote

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets API methods answer [ApiResult]: every failure becomes ApiResultError(RetrofitException),
 * every answer ApiResultSuccess. Methods that answer their data directly fail with the
 * RetrofitException.
 */
class ApiCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Anything that is not a parameterized Call gets null, so Retrofit asks the next
        // registered factory.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        // For ApiResult<X> the converter parses only X and the body is wrapped afterwards, so the
        // JSON never describes ApiResult itself.
        return if (getRawType(responseType) == ApiResult::class.java && responseType is ParameterizedType) {
            val dataType = getParameterUpperBound(0, responseType)
            object : CallAdapter<Any, Call<ApiResult<Any>>> {
                override fun responseType() = dataType
                override fun adapt(call: Call<Any>): Call<ApiResult<Any>> = ResultCall(call)
            }
        } else {
            object : CallAdapter<Any, Call<Any>> {
                override fun responseType() = responseType
                override fun adapt(call: Call<Any>): Call<Any> = ErrorMappingCall(call)
            }
        }
    }

    /**
     * Never lets the call fail: the callback always gets a successful Response whose body is the
     * ApiResult, so the suspend method returns instead of throwing.
     */
    private class ResultCall(private val delegate: Call<Any>) : ForwardingCall<ApiResult<Any>>(delegate) {
        override fun enqueue(callback: Callback<ApiResult<Any>>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    val result: ApiResult<Any> = if (response.isSuccessful) {
                        // An empty body, such as a 204 answer, becomes Unit, so ApiResult<Unit>
                        // endpoints succeed without content.
                        ApiResult.ApiResultSuccess(response.body() ?: Unit)
                    } else {
                        // A non-2xx status, for example 404, gives an Error whose
                        // RetrofitException has kind HTTP and a message starting with "404".
                        ApiResult.ApiResultError(RetrofitException.httpError(response))
                    }
                    callback.onResponse(this@ResultCall, Response.success(result))
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    // IOExceptions become kind NETWORK; converter and other throwables become kind
                    // UNEXPECTED.
                    callback.onResponse(this@ResultCall, Response.success(ApiResult.ApiResultError(asRetrofitException(t))))
                }
            })
        }

        /**
         * A Call runs only once, so a clone wraps a fresh clone of the real call.
         */
        override fun clone(): Call<ApiResult<Any>> = ResultCall(delegate.clone())
        override fun execute(): Response<ApiResult<Any>> = throw UnsupportedOperationException("ApiResult calls are suspend calls")
    }

    /**
     * For methods that answer their data directly. A success passes through unchanged. An error
     * status or a failure reaches onFailure as a RetrofitException, which the suspend method then
     * throws.
     */
    private class ErrorMappingCall(private val delegate: Call<Any>) : ForwardingCall<Any>(delegate) {
        override fun enqueue(callback: Callback<Any>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    if (response.isSuccessful) {
                        callback.onResponse(this@ErrorMappingCall, response)
                    } else {
                        callback.onFailure(this@ErrorMappingCall, RetrofitException.httpError(response))
                    }
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    callback.onFailure(this@ErrorMappingCall, asRetrofitException(t))
                }
            })
        }

        override fun clone(): Call<Any> = ErrorMappingCall(delegate.clone())
        override fun execute(): Response<Any> = delegate.execute()
    }

    /**
     * Cancelling or inspecting the wrapper acts on the real call, so a cancelled coroutine also
     * cancels the HTTP request.
     */
    private abstract class ForwardingCall<T>(private val delegate: Call<*>) : Call<T> {
        override fun isExecuted() = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled() = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }

    companion object {
        /**
         * An existing RetrofitException is kept as it is, so an error is never wrapped twice.
         */
        fun asRetrofitException(t: Throwable): RetrofitException = when (t) {
            is RetrofitException -> t
            is IOException -> RetrofitException.networkError(t)
            else -> RetrofitException.unexpectedError(t)
        }
    }
}
