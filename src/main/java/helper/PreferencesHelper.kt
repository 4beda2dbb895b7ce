/*
 * Wraps one private SharedPreferences file with a typed getter and setter per key. Every write
 * goes through an editor and apply, so it is visible in memory at once and written to disk later.
 * Getters return the default their call names when a key is missing. Several keys are written or
 * removed together, as in setLogin, setOAuthToken and clearLogin.
 */
package helper

import android.content.Context

/**
 * The user's settings and the app's remembered state, kept in shared preferences.
 */
class PreferencesHelper(context: Context) {

    /**
     * Stored by name; getPreferredReader converts with valueOf, so renaming a constant makes a
     * stored old name throw IllegalArgumentException.
     */
    enum class ReaderType { ArticleReader, AlwaysAsk, DorlaNor, PDFReader }

    private val prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    private fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    private fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    private fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /** The API base URL to use instead of the shipped one (a run or test points it at this machine). */
    fun apiBaseUrl(): String? = prefs.getString("api_base_url", null)
    fun setApiBaseUrl(url: String?) = putString("api_base_url", url)

    // login
    fun getLoggedInUserRaw(): String = prefs.getString("logged_in_user_raw", "") ?: ""
    fun getLoggedInUser(): String? = prefs.getString("logged_in_user", null)
    fun userId(): String = prefs.getString("user_id", "") ?: ""
    fun accessToken(): String? = prefs.getString("access_token", null)
    fun refreshToken(): String? = prefs.getString("refresh_token", null)
    /**
     * 0 when never stored, a time long past, which LoginHelper reads as expired.
     */
    fun accessTokenExpiry(): Long = prefs.getLong("access_token_expiry", 0L)
    /**
     * One editor commits user id, raw user and access token together; putString with a null access
     * token removes that key.
     */
    fun setLogin(userId: String, userRaw: String, accessToken: String?) = prefs.edit()
        .putString("user_id", userId).putString("logged_in_user_raw", userRaw).putString("access_token", accessToken).apply()
    /**
     * The expiry is an absolute time in milliseconds, which LoginHelper compares with
     * System.currentTimeMillis.
     */
    fun setOAuthToken(accessToken: String, refreshToken: String?, expiry: Long) = prefs.edit()
        .putString("access_token", accessToken).putString("refresh_token", refreshToken).putLong("access_token_expiry", expiry).apply()
    /**
     * True until onFirstAppStart has run once.
     */
    fun isFirstAppStart(): Boolean = prefs.getBoolean("first_app_start", true)
    fun onFirstAppStart() = prefs.edit().putBoolean("first_app_start", false).apply()
    fun clearOAuthToken() = prefs.edit().remove("access_token").remove("refresh_token").remove("access_token_expiry").apply()
    /**
     * Removes the user keys in one edit and the OAuth keys in a second, through clearOAuthToken.
     */
    fun clearLogin() {
        prefs.edit().remove("user_id").remove("logged_in_user_raw").remove("logged_in_user").apply()
        clearOAuthToken()
    }
    fun shouldKeepLoggedIn(): Boolean = prefs.getBoolean("keep_logged_in", true)

    // reading
    fun getPreferredReader(): ReaderType = ReaderType.valueOf(prefs.getString("preferred_reader", ReaderType.AlwaysAsk.name)!!)
    fun setPreferredReader(readerType: ReaderType) = putString("preferred_reader", readerType.name)
    /**
     * Defaults to the PDF viewer type string when never set.
     */
    fun getPreferredViewerType(): String = prefs.getString("preferred_viewer_type", "PREFERRED_VIEWER_TYPE_PDF")!!
    fun isAccessibilityMode(): Boolean = prefs.getBoolean("accessibility_mode", false)
    fun setAccessibilityMode(enabled: Boolean) = putBoolean("accessibility_mode", enabled)
    /** Pure e-paper mode: the PDF reader shows the pages only, without ad pages. */
    fun isPureEpaperMode(): Boolean = prefs.getBoolean("pure_epaper_mode", false)
    fun setPureEpaperMode(enabled: Boolean) = putBoolean("pure_epaper_mode", enabled)
    /** The file a reader opens when no page or news item is asked for; empty opens at the start. */
    fun defaultFileName(type: String, issueId: String): String = prefs.getString("default_file_${type}_$issueId", "")!!
    fun getCurrentlyOpenedIssueId(): String = prefs.getString("currently_opened_issue", "")!!
    fun setCurrentlyOpenedIssueId(issueId: String) = putString("currently_opened_issue", issueId)

    // downloads
    fun isMobileDownloadLimited(): Boolean = prefs.getBoolean("mobile_download_limited", true)
    /**
     * The caller supplies the default, so the limit lives outside this class until one is stored.
     */
    fun mobileDownloadLimit(default: Long): Long = prefs.getLong("mobile_download_limit", default)
    fun getPendingDownloadIssueId(): String = prefs.getString("pending_download_issue", "")!!
    fun shouldOpenIssueAutomatically(): Boolean = prefs.getBoolean("open_issue_automatically", true)
    fun getMaxDownloadedIssues(): Long = prefs.getLong("max_downloaded_issues", 30L)
    fun setMaxDownloadedIssues(max: Long) = putLong("max_downloaded_issues", max)
    /**
     * Reads the current count and writes it plus one, so 4 becomes 5; the count starts at 0.
     */
    fun onIssueDownloaded() = prefs.edit().putInt("issue_load_count", getIssueLoadCount() + 1).apply()
    fun getIssueLoadCount(): Int = prefs.getInt("issue_load_count", 0)

    // guidance and dialogs
    fun isAutomaticDeletionGuidanceShown(): Boolean = prefs.getBoolean("automatic_deletion_guidance_shown", false)
    fun getAutomaticDeletionGate(default: Long): Long = prefs.getLong("automatic_deletion_gate", default)
    fun setAutomaticDeletionGate(gate: Long) = putLong("automatic_deletion_gate", gate)
    /**
     * 0 means no rating dialog time was ever stored.
     */
    fun getRatingDialogTime(): Long = prefs.getLong("rating_dialog_time", 0L)
    fun setRatingDialogTime(time: Long) = putLong("rating_dialog_time", time)

    // article tiles
    fun setDorlaNorOpened(opened: Boolean) = putBoolean("dorlanor_opened", opened)
    /**
     * Pins are stored as one newline-joined string, so ["a", "b"] becomes "a\nb". Empty pieces are
     * dropped, so an empty list round-trips and a pin must not contain a newline.
     */
    fun getSectionPins(): List<String> = prefs.getString("section_pins", "")!!.split('\n').filter { it.isNotEmpty() }
    fun saveSectionPins(pins: List<String>) = putString("section_pins", pins.joinToString("\n"))
    /**
     * An inverted flag: true until setGuidanceShown(true) is called.
     */
    fun shouldShowGuidance(): Boolean = !prefs.getBoolean("dorlanor_guidance_shown", false)
    fun setGuidanceShown(shown: Boolean) = putBoolean("dorlanor_guidance_shown", shown)

    // privacy and measurement
    var isMeasurementEnabled: Boolean
        get() = prefs.getBoolean("measurement_enabled", false)
        set(value) = putBoolean("measurement_enabled", value)
    fun hasAcceptedConsent(): Boolean = prefs.getBoolean("consent_accepted", false)
    fun setConsentAccepted(accepted: Boolean) = putBoolean("consent_accepted", accepted)

    // MPS analytics
    fun mpsAnalyticsKey(): String? = prefs.getString("mps_key", null)
    fun mpsAnalyticsSecret(): String? = prefs.getString("mps_secret", null)
    /**
     * Key and secret are written in one edit, so both change together.
     */
    fun setMpsAnalyticsCredentials(key: String, secret: String) = prefs.edit().putString("mps_key", key).putString("mps_secret", secret).apply()
    fun mpsAnalyticsId(): String? = prefs.getString("mps_id", null)
    fun setMpsAnalyticsId(id: String) = putString("mps_id", id)
    fun removeMpsAnalyticsId() = prefs.edit().remove("mps_id").apply()
}
