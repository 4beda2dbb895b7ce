/*
 * Sits between callers and the remote API, the OAuth2 token service and the local bookmark and
 * download stores. Most suspend methods write one log line and then return the result of a single
 * apiService call unchanged. Calls that need a signed-in user go through prepareCredentials, which
 * sets this device's id and, through verifyOauth2AccessToken and renewOAuth2AccessToken, renews an
 * expired access token before the request is sent. Issue removal runs on the class's own IO scope:
 * removeIssues launches deleteIssues, which marks the issues delete-pending and then hands them to
 * TriggerIssueDeleteCoroutine.
 */
package app.datamanager

import android.content.Context
import android.util.Base64
import at.apa.pdfwlclient.data.model.api.AboCredentials
import at.apa.pdfwlclient.data.model.api.BookmarkListRegisterRequest
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.DsgvoPermission
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest
import at.apa.pdfwlclient.data.model.api.RestorePaymentsRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import androidx.work.WorkManager
import app.content.DeviceHelper
import app.model.IssueDownloadInfo
import app.model.IssueItem
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.data.model.api.StatsEvent
import at.apa.pdfwlclient.data.remote.ApiResult
import at.apa.pdfwlclient.data.remote.ApiService
import at.apa.pdfwlclient.data.remote.ErrorHandler
import at.apa.pdfwlclient.data.remote.OAuth2ApiException
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService
import at.apa.pdfwlclient.data.remote.RetrofitException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.content.logVerbose
import helper.LoginHelper
import logging.AppLog

class DataManager(
    val apiService: ApiService,
    private val oauthService: OAuth2TokenApiService,
    val bookmarkDataSource: BookmarkDataSource,
    private val downloadRepository: DownloadRepository,
    private val context: Context,
    private val deviceHelper: DeviceHelper,
) {
    /**
     * A custom getter, so WorkManager.getInstance(context) is called again on every read instead
     * of being stored in a field.
     */
    val workManager: WorkManager get() = WorkManager.getInstance(context)

    /**
     * With SupervisorJob, a failure in one launched deletion does not cancel this scope or the
     * other deletions running in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Created once per DataManager; errorHandler() always returns this same instance.
     */
    private val errorHandler = ErrorHandler()

    /**
     * All three accessors return the same bookmarkDataSource object under different names.
     */
    fun bookmarkDataSource(): BookmarkDataSource = bookmarkDataSource

    fun getIssueDataSource(): BookmarkDataSource = bookmarkDataSource

    fun issueManager(): BookmarkDataSource = bookmarkDataSource

    /**
     * getDownloadRepository and db return the same repository object.
     */
    fun getDownloadRepository(): DownloadRepository = downloadRepository

    fun db(): DownloadRepository = downloadRepository

    fun errorHandler(): ErrorHandler = errorHandler

    /**
     * The log call only runs first: run discards its receiver, so the method returns whatever
     * apiService.getShelfIssues returns. The same pattern is used by the methods below.
     */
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

    /**
     * A failed renewal throws OAuth2ApiException out of this method before apiService.logout is
     * reached. A successful renewal writes the new token into aboCredentials first, so the logout
     * request carries it.
     */
    suspend fun logout(
        checkOauth2AccessToken: Boolean,
        aboCredentials: AboCredentials,
        loginHelper: LoginHelper,
    ) = AppLog.log("DataManager -> logout (checkOauth2AccessToken=$checkOauth2AccessToken)").run {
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

    /**
     * let only logs the request and returns it unchanged; run then passes it to the API as this.
     */
    suspend fun registerDeviceForBookmarkList(bookmarkListId: String) = BookmarkListRegisterRequest(
        bookmarkListId
    ).let {
        AppLog.log("DataManager -> registerDeviceForBookmarkList request=${it}")
        it
    }.run {
        apiService.registerDeviceForBookmarkList(this)
    }

    /**
     * Sends the client id and secret as separate parameters with grant type refresh_token.
     * renewOAuth2AccessToken sends them in a Basic header instead. Neither log line includes the
     * refresh token or the secret.
     */
    suspend fun renewAccessTokenCoroutine(
        authRefreshUrl: String,
        refreshToken: String,
        authClientId: String?,
        authClientSecret: String?,
    ) = AppLog.logVerbose("DataManager -> renewAccessTokenCoroutine authRefreshUrl=${authRefreshUrl}, authClientId=${authClientId}")
        .run {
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
            // For example, id abc and secret xyz give abc:xyz, which is sent as Basic
            // YWJjOnh5eg==. NO_WRAP keeps the encoded value free of line breaks, so the header
            // stays on one line.
            val basicAuthValue = "$authClientId:$authClientSecret"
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

    /**
     * Renews the OAuth2 access token when it has expired and puts the new one into the
     * credentials; throws OAuth2ApiException when the renewal fails.
     */
    private suspend fun verifyOauth2AccessToken(
        aboCredentials: AboCredentials,
        loginHelper: LoginHelper,
    ) {
        // A null result means nothing is renewed, and the credentials keep the token they already
        // have.
        val refreshToken = loginHelper.refreshTokenIfExpired() ?: return
        val result = renewOAuth2AccessToken(
            loginHelper.authRefreshUrl(), refreshToken, loginHelper.authClientId(), loginHelper.authClientSecret()
        )
        // On success the new token is stored through loginHelper and also copied into the
        // credentials, so the request that follows uses it.
        when (result) {
            is ApiResult.Success -> {
                loginHelper.storeOAuthToken(result.data)
                aboCredentials.accessToken = result.data.accessToken
            }
            is ApiResult.Error -> {
                // A token the sign-in server refused is void: later calls go on without it.
                if ((result.error as? RetrofitException)?.kind == RetrofitException.Kind.HTTP) loginHelper.dropOAuthToken()
                // Every error kind throws, with the original error as its cause; only HTTP errors
                // also drop the stored token.
                throw OAuth2ApiException("Access token not renewed", result.error)
            }
        }
    }

    /** Completes the credentials of a call: this device's id and a valid access token. */
    suspend fun prepareCredentials(credentials: AboCredentials, loginHelper: LoginHelper) {
        // The device id is set before the token check, so it is already in place even when the
        // renewal throws.
        credentials.deviceId = deviceHelper.deviceId()
        verifyOauth2AccessToken(credentials, loginHelper)
    }

    /** Whether the user may read the issue, and its download URLs. */
    suspend fun fetchIssueDetails(issueId: String, loginHelper: LoginHelper): ApiResult<IssueDetailsResponseWrapper> {
        AppLog.log("DataManager -> fetchIssueDetails (issueId=$issueId)")
        // The credentials object is filled in place by prepareCredentials and then sent with the
        // request.
        val credentials = loginHelper.credentials()
        try {
            prepareCredentials(credentials, loginHelper)
        } catch (e: OAuth2ApiException) {
            return ApiResult.ApiResultError(e)
        }
        return apiService.getIssueDetails(issueId, credentials)
    }

    suspend fun getIssueDetails(issueId: String, loginHelper: LoginHelper) = fetchIssueDetails(issueId, loginHelper)

    /**
     * Unlike most methods here, these three delegate without logging.
     */
    suspend fun getPreviousIssueIds(issueId: String): ApiResult<List<String>> = apiService.getPreviousIssueIds(issueId)

    /**
     * The limit is checked for this device's id, taken from deviceHelper.
     */
    suspend fun ensureAboDeviceLimit(): ApiResult<Unit> = apiService.ensureAboDeviceLimit(deviceHelper.deviceId())

    suspend fun postStatsEvent(statsEvent: StatsEvent): ApiResult<Unit> = apiService.sendStatEvent(statsEvent)

    /** The download of an authorized issue: one item per download URL (issue, sub issues, pages, sections). */
    fun createIssueDownloadInfo(details: IssueDetailsResponseWrapper, isBackground: Boolean): IssueDownloadInfo {
        val issue = details.issue
        // Null downloadUrls yield an empty item list. Otherwise each URL becomes one item carrying
        // the same issue name, id, details and isBackground flag; three URLs give three items.
        val items = details.downloadUrls.orEmpty().map {
            IssueItem(issue.name, issue.issueId, it.id, it.url, it.type, it.xmlName, isBackground, details = issue)
        }
        return IssueDownloadInfo(IssueDownloadInfo.DownloadIssue(issue.issueId, issue.name), items)
    }

    fun createDownloadInfo(details: IssueDetailsResponseWrapper, isBackground: Boolean) = createIssueDownloadInfo(details, isBackground)

    /**
     * Passes the raw state value straight to the repository for every listed id.
     */
    suspend fun setDownloadState(issueIds: List<String>, state: Long) = downloadRepository.setDownloadState(issueIds, state)

    /**
     * Marks the issues for deletion; after [delaySeconds] each their download is stopped and the
     * delete worker removes them. Returns at once.
     */
    fun removeIssues(issueIds: List<String>, delaySeconds: Long = 3L) {
        // Launches the deletion and returns without waiting for it. Here the default delay is 3
        // seconds, whereas calling deleteIssues directly defaults to 0.
        scope.launch { deleteIssues(issueIds, delaySeconds) }
    }

    /**
     * coroutineScope does not return until every coroutine started in this scope, including any
     * started by the trigger, has finished.
     */
    suspend fun deleteIssues(issueIds: List<String>, delaySeconds: Long = 0L) = coroutineScope {
        // The issues are marked delete-pending before the trigger runs, so they already carry that
        // state while the delay runs.
        downloadRepository.setDownloadState(issueIds, DownloadRepository.STATE_DELETE_PENDING)
        TriggerIssueDeleteCoroutine(issueIds, this@DataManager, delaySeconds).invoke(this)
    }


    /**
     * Of the given previous issue ids, finds the last one stored locally and fully downloaded;
     * null when there is none. Returns the whole input list with that id.
     */
    suspend fun checkForDownloadedPreviousIssueId(previousIssueIds: List<String>): Pair<List<String>, String>? {

        AppLog.debug("IssueOpen -> checkForDownloadedPreviousIssueId(previousIssueIds: ${previousIssueIds.toString()})")

        // Later matches overwrite earlier ones, so the last qualifying id in list order wins. For
        // example, with [a, b, c], where a and c are readable and full and b is readable but
        // partial, the result is ([a, b, c], c) and b is queued for removal.
        var lastId = ""

        previousIssueIds.forEach({ id ->
            if (bookmarkDataSource.isIssueReadable(id)) {
                AppLog.debug("IssueOpen -> checkForDownloadedPreviousIssueId() - issue $id is readable")
                if (bookmarkDataSource.isFullyDownloaded(id)) {
                    AppLog.debug("IssueOpen -> checkForDownloadedPreviousIssueId() - issue $id is fully downloaded, saving id")

                    lastId = id
                } else {
                    AppLog.debug("IssueOpen -> checkForDownloadedPreviousIssueId() - issue $id is not fully downloaded, deleting issue")

                    // A readable issue that is not fully downloaded is removed and is never
                    // chosen. Ids that are not readable are skipped unchanged.
                    removeIssues(listOf(id))
                }
            }
        })


        // Null is returned when no id was both readable and fully downloaded.
        return if (lastId.isEmpty()) {
            AppLog.debug("IssueOpen -> checkForDownloadedPreviousIssueId() - No locally stored old issue exists, returning empty optional")

            null
        } else {
            AppLog.debug("IssueOpen -> checkForDownloadedPreviousIssueId() - Locally stored old issue with id $lastId exists, returning id with list of all previous issue ids")

            // The input list is returned as given, including ids that were skipped or queued for
            // removal.
            Pair(previousIssueIds, lastId)
        }
    }

    /** Fetches the server's update note for this app and stores it; an error leaves the stored one. */
    suspend fun fetchClientUpdateInfo() {
        val result = apiService.getClientUpdateInfo()
        // Only a Success result is stored; any other result is dropped without a log line.
        if (result is ApiResult.Success) bookmarkDataSource.saveClientUpdateInfo(result.data)
    }
}
