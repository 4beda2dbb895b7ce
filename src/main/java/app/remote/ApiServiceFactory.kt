/*
 * A thin wrapper that turns a Retrofit service interface into its generated implementation, using
 * the injected Retrofit's settings.
 */
package app.remote

import retrofit2.Retrofit

/** Creates the app's Retrofit services. */
class ApiServiceFactory(private val retrofit: Retrofit) {
    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
