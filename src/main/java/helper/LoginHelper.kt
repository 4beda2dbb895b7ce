/*
 * Keeps the user's sign-in state on top of PreferencesHelper. onLoginVerified and storeOAuthToken
 * write it; isLoggedIn, credentials and refreshTokenIfExpired read it; logout clears it. An expiry
 * never stored reads as 0, so refreshTokenIfExpired then returns any stored refresh token.
 */
package helper

import android.content.Context
import api.BookmarkSyncHelper
import app.datamanager.DataManager
import at.apa.pdfwlclient.data.model.api.AboCredentials
import at.apa.pdfwlclient.data.model.api.AboUserInfoResponse
import at.apa.pdfwlclient.data.remote.OAuth2Token
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog
import stats.StatsManager

/** The user's login: whether and as whom the user is signed in, the tokens, and logging out. */
class LoginHelper(
    private val context: Context,
    private val dataManager: DataManager,
    private val statsManager: StatsManager,
    private val preferencesHelper: PreferencesHelper,
    private val assetsHelper: AssetsHelper,
    private val bookmarkSyncHelper: BookmarkSyncHelper,
) {
    /**
     * Signed in means a non-empty raw user, which onLoginVerified stores from the user name.
     */
    fun isLoggedIn(): Boolean = preferencesHelper.getLoggedInUserRaw().isNotEmpty()

    /** Stores a login the server verified. */
    fun onLoginVerified(userInfo: AboUserInfoResponse) =
        preferencesHelper.setLogin(userInfo.userId, userInfo.userName, userInfo.accessToken)

    /** What the API is told about the user: the access token, or nothing when signed out. */
    fun credentials(): AboCredentials = AboCredentials(accessToken = preferencesHelper.accessToken())

    /**
     * Signs the user out on this device; with [serverLogout] the server is told too, after the
     * OAuth2 token is checked when [checkOauth2AccessToken] is set.
     */
    fun logout(checkOauth2AccessToken: Boolean = true, serverLogout: Boolean = true) {
        AppLog.info("Login -> logout (checkOauth2AccessToken=$checkOauth2AccessToken, serverLogout=$serverLogout)")
        // Read before clearLogin below removes the access token, so the server call still sends
        // it.
        val credentials = credentials()
        if (serverLogout && isLoggedIn()) {
            // A fresh scope tied to no screen. The server call runs in the background after logout
            // has returned, and a failure is only logged.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    dataManager.logout(checkOauth2AccessToken, credentials, this@LoginHelper)
                } catch (e: Exception) {
                    AppLog.error(e, "Login -> server logout failed")
                }
            }
        }
        // Runs at once, whatever the server answers, so the device is signed out even when that
        // call fails.
        preferencesHelper.clearLogin()
    }

    /** The refresh token when the access token has expired; null when nothing needs renewing. */
    fun refreshTokenIfExpired(): String? =
        preferencesHelper.refreshToken()?.takeIf { System.currentTimeMillis() >= preferencesHelper.accessTokenExpiry() }

    fun authRefreshUrl(): String = assetsHelper.oauthRefreshUrl()
    fun authClientId(): String? = assetsHelper.oauthClientId()
    fun authClientSecret(): String? = assetsHelper.oauthClientSecret()

    /** Forgets the OAuth token (access and refresh token); calls go on without it. */
    fun dropOAuthToken() = preferencesHelper.clearOAuthToken()

    /**
     * Expiry is now plus expiresIn seconds, in milliseconds: 3600 gives now + 3,600,000. A token
     * without a refresh token keeps the one already stored.
     */
    fun storeOAuthToken(token: OAuth2Token) = preferencesHelper.setOAuthToken(
        token.accessToken, token.refreshToken ?: preferencesHelper.refreshToken(), System.currentTimeMillis() + token.expiresIn * 1000
    )
}
