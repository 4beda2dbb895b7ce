/*
 * Builds an OkHttp interceptor that stamps every request with a User-Agent naming the app, its
 * version and the Android release.
 */
package network

import android.content.Context
import android.os.Build
import app.content.ContextUtils
import okhttp3.Interceptor

/** Interceptors of the app's HTTP clients. */
object HttpInterceptors {
    /** Names the app, its version and the platform in the User-Agent of every request. */
    fun create(context: Context): Interceptor {
        // Computed once when the interceptor is created, not per request.
        val userAgent = "${ContextUtils.getAppName(context)}/${ContextUtils.getVersionName(context)} (Android ${Build.VERSION.RELEASE})"
        // header() replaces any User-Agent the request already had.
        return Interceptor { chain -> chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build()) }
    }
}
