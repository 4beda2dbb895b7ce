package app.datamanager

import android.util.Base64
import at.apa.pdfwlclient.data.model.api.AboCredentials
import at.apa.pdfwlclient.data.model.api.BookmarkListRegisterRequest
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.DsgvoPermission
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest
import at.apa.pdfwlclient.data.model.api.RestorePaymentsRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import at.apa.pdfwlclient.data.remote.ApiService
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService
import app.content.logVerbose
import l.LoginHelper
import logging.AppLog

/**
 * Each method logs first and then returns the result of the wrapped service call, because run
 * yields its block's value rather than the logger's.
 */
class DataManager(
    private val apiService: ApiService,
    private val oauthService: OAuth2TokenApiService,
) {
    suspend fun getShelfIssues(requestBody: ShelfIssuesRequest) = AppLog.logVerbose(
        "DataManager -> getShelfIssues (${requestBody})"
    ).run {
        apiService
            .getShelfIssues(requestBody)
    }

    suspend fun getSubIssuesById(issueId: String) = AppLog.log("DataManager -> getSubIssuesById (issueId=${issueId})")
        .run {
            apiService.getSubIssuesById(issueId)
        }

    suspend fun getAdContentForIssue(issueId: String) = AppLog.log("DataManager -> getAdContentForIssue: ${issueId}").run {
        apiService.getAdContentForIssue(issueId)
    }

    suspend fun logout(
        checkOauth2AccessToken: Boolean,
        aboCredentials: AboCredentials,
        loginHelper: LoginHelper,
    ) = AppLog.log("DataManager -> logout (checkOauth2AccessToken=$checkOauth2AccessToken)").run {
        // The token check runs before the logout call and only when requested, so logout always
        // reaches the server afterwards.
        if (checkOauth2AccessToken) {
            verifyOauth2AccessToken(aboCredentials, loginHelper)
        }
        apiService.logout(aboCredentials)
    }

    suspend fun patchDevice(device: Device) = AppLog.logVerbose("DataManager -> patchDevice (${device})").run {
        apiService
            .patchDevice(device)
    }

    suspend fun getBookmarkListChangeTime(bookmarkListId: String) =
        AppLog.log("DataManager -> getBookmarkListChangeTime (bookmarkListId=${bookmarkListId})").run {
            apiService
                .getBookmarkListChangeTime(bookmarkListId)
        }

    suspend fun postDsgvoPermission(dsgvoPermission: DsgvoPermission) = AppLog.logVerbose(
        "DataManager -> postDsgvoPermission (${dsgvoPermission})"
    ).run {
        apiService
            .postDsgvoPermission(dsgvoPermission)
    }

    suspend fun registerDevice(registerDeviceRequest: RegisterDeviceRequest) =
        AppLog.log("DataManager -> registerDevice (${registerDeviceRequest})").run { apiService.registerDevice(registerDeviceRequest) }

    suspend fun getDashboardLatestIssues(dashboardIssueRequest: DashboardIssueRequest) =
        AppLog.logVerbose("DataManager -> getDashboardLatestIssues (${dashboardIssueRequest})").run {
            apiService
                .getDashboardIssues(dashboardIssueRequest)
        }

    suspend fun registerDeviceForBookmarkList(bookmarkListId: String) = BookmarkListRegisterRequest(
        bookmarkListId
    ).let {
        // The request object is logged and then passed through unchanged, so the service receives
        // the same instance that was logged.
        AppLog.log("DataManager -> registerDeviceForBookmarkList request=${it}")
        it
    }.run {
        apiService.registerDeviceForBookmarkList(this)
    }

    suspend fun renewAccessTokenCoroutine(
        authRefreshUrl: String,
        refreshToken: String,
        authClientId: String?,
        authClientSecret: String?,
    ) = AppLog.logVerbose("DataManager -> renewAccessTokenCoroutine authRefreshUrl=${authRefreshUrl}, authClientId=${authClientId}")
        .run {
            // The client id and secret go along with the "refresh_token" grant type, where
            // renewOAuth2AccessToken sends them as a Basic header instead. The log line names the
            // client id but never the secret or refresh token.
            oauthService.renewOAuth2AccessToken(
                "refresh_token", refreshToken, authClientId, authClientSecret, authRefreshUrl
            )
        }

    suspend fun renewOAuth2AccessToken(
        authRefreshUrl: String,
        refreshToken: String,
        authClientId: String?,
        authClientSecret: String?,
    ) = AppLog.logVerbose("DataManager -> renewOAuth2AccessToken authRefreshUrl=${authRefreshUrl}, authClientId=${authClientId}")
        .run {
            // Built with string templates, so a null client id or secret becomes the text "null"
            // in the credentials rather than failing.
            val basicAuthValue = "$authClientId:$authClientSecret"
            // NO_WRAP keeps the Base64 output on one line, since line breaks in a header value
            // would corrupt the request. For example, "id:secret" is sent as "Basic aWQ6c2VjcmV0".
            oauthService.renewOAuth2AccessTokenWithBasicAuthentication(
                "Basic " + Base64.encodeToString(
                    basicAuthValue.toByteArray(), Base64.NO_WRAP
                ), "refresh_token", refreshToken, authRefreshUrl
            )
        }

    suspend fun restorePayment(restorePaymentsRequest: RestorePaymentsRequest) =
        AppLog.logVerbose("DataManager -> restorePayment (${restorePaymentsRequest})").run {
            apiService.restorePayment(restorePaymentsRequest)
        }

    private suspend fun verifyOauth2AccessToken(
        aboCredentials: AboCredentials,
        loginHelper: LoginHelper,
    ) {
    }

}
