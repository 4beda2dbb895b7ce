/*
 * Reads assets/branding.json once, when constructed, and answers each branding setting through its
 * own accessor. Every accessor goes through settings, which falls back to the declared defaults
 * when the file couldn't be read. Callers therefore always get a value and can check
 * isAssetsAvailable to tell the two cases apart.
 */
package helper

import android.content.Context
import java.io.IOException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The app's branding settings, shipped in assets/branding.json. */
class AssetsHelper(context: Context) {

    /**
     * Keys the JSON lacks take these defaults; with no file at all every one applies, so
     * getRatingIntervalMonths returns 3.
     */
    @Serializable
    private class Branding(
        val apiBaseUrl: String = "",
        val clientType: String = "",
        val primaryWebsiteUrl: String = "",
        val websiteUrl: String = "",
        val ratingEnabled: Boolean = false,
        val ratingIntervalMonths: Long = 3,
        val ratingMinIssues: Int = 5,
        val loginUserNameEnabled: Boolean = false,
        val freedaysEnabled: Boolean = false,
        val pureEpaperEnabled: Boolean = false,
        val mpsAnalyticsEnabled: Boolean = false,
        /** Relative to the API base URL. */
        val mpsAnalyticsUrl: String = "",
        /** Relative to the API base URL. */
        val oauthRefreshUrl: String = "",
        val oauthClientId: String? = null,
        val oauthClientSecret: String? = null,
    )

    private val branding: Branding? = try {
        /**
         * ignoreUnknownKeys skips keys without a field here. Only an IOException (no readable
         * file) is caught, so text that doesn't decode throws from the constructor.
         */
        context.assets.open("branding.json").bufferedReader().use { Json { ignoreUnknownKeys = true }.decodeFromString<Branding>(it.readText()) }
    } catch (e: IOException) {
        null
    }

    /**
     * Builds a new default Branding on each call when the file couldn't be read.
     */
    private val settings get() = branding ?: Branding()

    /** Whether the branding settings could be read. */
    val isAssetsAvailable: Boolean get() = branding != null

    fun apiBaseUrl(): String = settings.apiBaseUrl
    fun clientType(): String = settings.clientType
    fun getPrimaryWebsiteUrl(): String = settings.primaryWebsiteUrl
    fun getWebsiteUrl(): String = settings.websiteUrl
    fun isRatingEnabled(): Boolean = settings.ratingEnabled
    fun getRatingIntervalMonths(): Long = settings.ratingIntervalMonths
    fun getRatingMinIssues(): Int = settings.ratingMinIssues
    fun isLoginUserNameEnabled(): Boolean = settings.loginUserNameEnabled
    fun isFreedaysEnabled(): Boolean = settings.freedaysEnabled
    fun isPureEpaperEnabled(): Boolean = settings.pureEpaperEnabled
    fun isMpsAnalyticsEnabled(): Boolean = settings.mpsAnalyticsEnabled
    fun mpsAnalyticsUrl(): String = settings.mpsAnalyticsUrl
    fun oauthRefreshUrl(): String = settings.oauthRefreshUrl
    fun oauthClientId(): String? = settings.oauthClientId
    fun oauthClientSecret(): String? = settings.oauthClientSecret
}
