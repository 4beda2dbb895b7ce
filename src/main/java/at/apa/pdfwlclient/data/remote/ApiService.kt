/*
 * Declares the app's REST endpoints for Retrofit. Every method is suspend, and
 * ApiCallAdapterFactory turns each result into an ApiResult, so callers check Success or Error
 * instead of catching. Path values are put into the relative URL, and bodies are serialized by the
 * converter Retrofit is built with.
 */
package at.apa.pdfwlclient.data.remote

import at.apa.pdfwlclient.data.model.api.AboCredentials
import at.apa.pdfwlclient.data.model.api.AboUserInfoResponse
import at.apa.pdfwlclient.data.model.api.AdContent
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest
import at.apa.pdfwlclient.data.model.api.BookmarkListRegisterRequest
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.DsgvoPermission
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest
import at.apa.pdfwlclient.data.model.api.RestorePaymentsRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import at.apa.pdfwlclient.data.model.api.StatsEvent
import at.apa.pdfwlclient.data.model.api.VerifyPaymentRequest
import at.apa.pdfwlclient.data.model.issue.Issue
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app's API (paths relative to the API base URL setting). A failed call comes back as
 * ApiResult.Error holding a RetrofitException; verifyLogin, which answers its data directly,
 * throws that RetrofitException instead.
 */
interface ApiService {
    /**
     * The shelf and the dashboard both answer a list of issues for the posted request.
     */
    @POST("shelf")
    suspend fun getShelfIssues(@Body request: ShelfIssuesRequest): ApiResult<List<Issue>>

    @POST("dashboard")
    suspend fun getDashboardIssues(@Body request: DashboardIssueRequest): ApiResult<List<Issue>>

    /**
     * Answers a single issue, or an Error with kind HTTP when the server has none under that id.
     */
    @GET("issues/{issueId}")
    suspend fun getIssueById(@Path("issueId") issueId: String): ApiResult<Issue>

    /**
     * A null date is left out of the query, so the URL then carries only the mutation shortcut.
     */
    @GET("mutations/{mutationShortcut}/issue")
    suspend fun getIssueByMutationAndDate(@Path("mutationShortcut") mutationShortcut: String, @Query("date") date: String?): ApiResult<Issue>

    /**
     * The sub issues come back as Issue objects, not as SubIssue rows.
     */
    @GET("issues/{issueId}/subissues")
    suspend fun getSubIssuesById(@Path("issueId") issueId: String): ApiResult<List<Issue>>

    /**
     * Answers ids only, not issues.
     */
    @GET("issues/{issueId}/previous")
    suspend fun getPreviousIssueIds(@Path("issueId") issueId: String): ApiResult<List<String>>

    /** Whether the user may read the issue, and if so the download URLs of its items. */
    @POST("issues/{issueId}/details")
    suspend fun getIssueDetails(@Path("issueId") issueId: String, @Body credentials: AboCredentials): ApiResult<IssueDetailsResponseWrapper>

    /**
     * Sends no body; a success carries only Unit.
     */
    @POST("issues/{issueId}/toggle")
    suspend fun toggleIssueStatus(@Path("issueId") issueId: String): ApiResult<Unit>

    /**
     * AdHelper reads this and treats an Error as an issue without ad pages.
     */
    @GET("issues/{issueId}/ads")
    suspend fun getAdContentForIssue(@Path("issueId") issueId: String): ApiResult<AdContent>

    /**
     * The matching issues come back as one list.
     */
    @POST("archive/search")
    suspend fun searchArchive(@Body request: ArchiveCriteriaRequest): ApiResult<List<Issue>>

    /**
     * Callers need try/catch here. A refused login, for example a 401, arrives as a
     * RetrofitException of kind HTTP that keeps the response for getErrorBody.
     */
    @POST("login")
    suspend fun verifyLogin(@Body credentials: AboCredentials): AboUserInfoResponse

    /**
     * A success carries only Unit, because an empty body becomes Unit.
     */
    @POST("logout")
    suspend fun logout(@Body credentials: AboCredentials): ApiResult<Unit>

    /**
     * registerDevice posts a request object, while patchDevice sends a whole Device; both answer a
     * Device.
     */
    @POST("devices")
    suspend fun registerDevice(@Body request: RegisterDeviceRequest): ApiResult<Device>

    @PATCH("devices")
    suspend fun patchDevice(@Body device: Device): ApiResult<Device>

    /** Frees a device slot of the user's subscription for this device. */
    @POST("devices/{deviceId}/ensurelimit")
    suspend fun ensureAboDeviceLimit(@Path("deviceId") deviceId: String): ApiResult<Unit>

    @GET("clientupdate")
    suspend fun getClientUpdateInfo(): ApiResult<ClientUpdateInfo>

    /**
     * Registering posts to a fixed path. Unregistering names the list in the path and posts the
     * same request type.
     */
    @POST("bookmarklists/register")
    suspend fun registerDeviceForBookmarkList(@Body request: BookmarkListRegisterRequest): ApiResult<Unit>

    @POST("bookmarklists/{bookmarkListId}/unregister")
    suspend fun unregisterDeviceForBookmarkList(@Path("bookmarkListId") bookmarkListId: String, @Body request: BookmarkListRegisterRequest): ApiResult<Unit>

    /** Milliseconds of the bookmark list's last change. */
    @GET("bookmarklists/{bookmarkListId}/changetime")
    suspend fun getBookmarkListChangeTime(@Path("bookmarkListId") bookmarkListId: String): ApiResult<Long>

    /**
     * These answer no data, so only whether the result is Success or Error matters.
     */
    @POST("dsgvo")
    suspend fun postDsgvoPermission(@Body permission: DsgvoPermission): ApiResult<Unit>

    @POST("stats")
    suspend fun sendStatEvent(@Body event: StatsEvent): ApiResult<Unit>

    /** Ids of the products that can be bought for the mutation. */
    @GET("mutations/{mutationShortcut}/products")
    suspend fun getPaymentProductsForMutation(@Path("mutationShortcut") mutationShortcut: String): ApiResult<List<String>>

    /** Whether the purchase is paid. */
    @POST("payments/verify")
    suspend fun verifyPayment(@Body request: VerifyPaymentRequest): ApiResult<Boolean>

    /** Ids of the products the receipts paid for. */
    @POST("payments/restore")
    suspend fun restorePayment(@Body request: RestorePaymentsRequest): ApiResult<List<String>>
}
