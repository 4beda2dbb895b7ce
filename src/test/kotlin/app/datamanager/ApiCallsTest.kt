/*
 * Runs DataManager's API calls and the *Coroutine wrappers over HTTP against the server that setUp
 * starts through TestApp and tearDown stops, so each test gets its own server. The server records
 * what reaches it, such as logouts, bookmark-list calls, permissions, stats events and toggled
 * issue ids. It also exposes switches like deviceLimitReached and unprocessable, which tests flip
 * to provoke error answers. Results arrive as ApiResult. data() and httpCode() cast to the success
 * or the error branch and fail with ClassCastException when the other one arrives.
 */
package app.datamanager

import at.apa.pdfwlclient.TestApp
import at.apa.pdfwlclient.data.model.api.AboCredentials
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest
import at.apa.pdfwlclient.data.model.api.RestorePaymentsRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import at.apa.pdfwlclient.data.model.api.StatsEvent
import at.apa.pdfwlclient.data.model.api.VerifyPaymentRequest
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.remote.ApiResult
import at.apa.pdfwlclient.data.remote.RetrofitException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ApiServerStub

/** The account and API calls of DataManager and its *Coroutine classes, through Retrofit to the server replacement. */
@RunWith(RobolectricTestRunner::class)
class ApiCallsTest {
    private lateinit var server: ApiServerStub
    /**
     * These are getters, so every access reads TestApp.component at that moment instead of a value
     * captured when the test class is built.
     */
    private val dataManager get() = TestApp.component.dataManager
    private val loginHelper get() = TestApp.component.loginHelper

    @Before
    fun setUp() {
        server = TestApp.startServer()
    }

    @After
    fun tearDown() = server.stop()

    private fun <T> ApiResult<T>.data(): T = (this as ApiResult.Success<T>).data
    /**
     * Gives the HTTP status of a failed call, or null when the RetrofitException carries no
     * response.
     */
    private fun ApiResult<*>.httpCode(): Int? = ((this as ApiResult.Error).error as RetrofitException).response?.code()

    @Test
    fun loginIsVerifiedAndAWrongOneRefused() = runBlocking {
        // A coroutine object is invoked directly and returns the verified user. A refused login is
        // thrown rather than returned as ApiResult, hence runCatching.
        val user = VerifyLoginCoroutine(AboCredentials("reader", "secret"), dataManager, loginHelper)()
        assertEquals("Max Reader|123", user.userName)
        val refused = runCatching { VerifyLoginCoroutine(AboCredentials("reader", "wrong"), dataManager, loginHelper)() }.exceptionOrNull()
        assertEquals(401, (refused as RetrofitException).response?.code())

        // signed in, the token replaces the password
        loginHelper.onLoginVerified(user)
        assertTrue(loginHelper.isLoggedIn())
        // The password here matches no account, so success shows that the access token alone was
        // accepted.
        val withToken = VerifyLoginCoroutine(AboCredentials(accessToken = user.accessToken, password = "ignored"), dataManager, loginHelper)()
        assertEquals(user.userId, withToken.userId)
    }

    @Test
    fun logoutRenewsAnExpiredTokenFirst() = runBlocking {
        val prefs = TestApp.component.preferencesHelper
        // An expiry of 0 makes the stored token already expired. logout must therefore first trade
        // refresh-1 for a new access token, store it in the preferences, and log out with it.
        prefs.setLogin("4711", "Max Reader|123", "stale")
        prefs.setOAuthToken("stale", "refresh-1", expiry = 0L)
        val credentials = loginHelper.credentials()
        dataManager.logout(true, credentials, loginHelper)
        val renewed = prefs.accessToken()!!
        assertTrue(renewed != "stale" && renewed in server.accessTokens.plus(server.logouts.map { it.accessToken }))
        // single() also proves the logout request reached the server exactly once.
        assertEquals(renewed, server.logouts.single().accessToken)

        // an unknown refresh token is refused in both forms
        assertTrue(dataManager.renewAccessTokenCoroutine("oauth/token", "nope", "epaper-app", "app-secret") is ApiResult.Error)
        assertTrue(dataManager.renewOAuth2AccessToken("oauth/token", "nope", "epaper-app", "app-secret") is ApiResult.Error)
        // The valid refresh token still works after the refused attempts.
        assertTrue(dataManager.renewAccessTokenCoroutine("oauth/token", "refresh-1", "epaper-app", "app-secret") is ApiResult.Success)
    }

    @Test
    fun deviceBookmarkListAndPermissionCalls() = runBlocking {
        // registerDevice returns the device with the id sent. Patching changes osVersion, while
        // patching an id the server does not know gives 404.
        val device = dataManager.registerDevice(RegisterDeviceRequest("dev-1", "Pixel", "15")).data()
        assertEquals("dev-1", device.id)
        assertEquals("16", dataManager.patchDevice(device.copy(osVersion = "16")).data().osVersion)
        assertEquals(404, dataManager.patchDevice(Device("unknown")).httpCode())

        dataManager.registerDeviceForBookmarkList("list-1").data()
        UnregisterBookmarkListCoroutine("reg-1", "list-1", dataManager)()
        // Registering and then unregistering the list each add one entry to bookmarkListCalls.
        assertEquals(listOf("list-1", "list-1"), server.bookmarkListCalls.map { it.bookmarkListId })
        // The change time is read from whatever the server's map holds for the list id.
        server.bookmarkListChangeTimes["list-1"] = 1234L
        assertEquals(1234L, dataManager.getBookmarkListChangeTime("list-1").data())

        dataManager.postDsgvoPermission(at.apa.pdfwlclient.data.model.api.DsgvoPermission("tracking", true)).data()
        SendStatEventCoroutine(StatsEvent("W-20261214", "IssueOpen"), dataManager)()
        assertEquals("tracking", server.dsgvoPermissions.single().permission)
        assertEquals("IssueOpen", server.statsEvents.single().eventType)
    }

    @Test
    fun issueQueriesAndUnpaidBilling() = runBlocking {
        // Asking for mutation W with count 2 gives the two issues in the order the server returns
        // them.
        val shelf = dataManager.getShelfIssues(ShelfIssuesRequest("W", 2)).data()
        assertEquals(listOf("W-20261216", "W-20261215"), shelf.map { it.id })
        assertEquals(listOf("W-20261216"), dataManager.getDashboardLatestIssues(DashboardIssueRequest(listOf("W"), 1)).data().map { it.id })
        // These coroutines return an untyped result, so each one is cast to ApiResult<*> before
        // data() and then to its model type.
        assertEquals("W-20261215", ((GetIssueByIdCoroutine("W-20261215", dataManager)() as ApiResult<*>).data() as Issue).id)
        assertEquals("W-20261214", ((GetIssueByMutationAndDateCoroutine("W", "20261214", dataManager)() as ApiResult<*>).data() as Issue).id)
        assertEquals(listOf("W-20261214"), (GetPreviousIssueIdsCoroutine("W-20261215", dataManager)() as ApiResult<*>).data())
        assertTrue(dataManager.getSubIssuesById("W-20261216").data().isNotEmpty())
        assertTrue(dataManager.getAdContentForIssue("W-20261216").data().ressorts.isNotEmpty())
        // Searching the archive by the first shelf issue's name finds exactly one issue.
        val found = (SearchArchiveCoroutine(ArchiveCriteriaRequest(shelf.first().name), dataManager)() as ApiResult<*>).data() as List<*>
        assertEquals(1, found.size)
        ToggleIssueStatusCoroutine("W-20261216", dataManager)()
        assertEquals(listOf("W-20261216"), server.toggledIssueIds)

        assertTrue(((GetPaymentProductsCoroutine("W", dataManager)() as ApiResult<*>).data() as List<*>).isNotEmpty())
        // Verifying this receipt answers false, and restoring payments gives an empty list.
        assertEquals(false, (VerifyPaymentCoroutine(VerifyPaymentRequest("abo_monat", "receipt"), dataManager)() as ApiResult<*>).data())
        assertEquals(emptyList<String>(), dataManager.restorePayment(RestorePaymentsRequest(listOf("receipt"))).data())
    }

    @Test
    fun errorAnswersArriveAsRetrofitExceptions() = runBlocking {
        // An unknown issue id arrives as ApiResult.Error with HTTP 404, not as a thrown exception.
        assertEquals(404, dataManager.fetchIssueDetails("W-19990101", loginHelper).httpCode())

        server.deviceLimitReached = true
        // With the device-limit switch on, the parsed error body carries forbidden_devicelimit.
        // ensureAboDeviceLimit then turns the switch off on the server.
        val limit = dataManager.fetchIssueDetails("W-20261214", loginHelper) as ApiResult.Error
        assertEquals("forbidden_devicelimit", (limit.error as RetrofitException).getErrorBody()!!.error)
        dataManager.ensureAboDeviceLimit().data()
        assertFalse(server.deviceLimitReached)

        // The unprocessable message set for an issue comes back as the single entry of the error
        // body's details.
        server.unprocessable["W-20261214"] = "Ausgabe gesperrt"
        val unprocessable = dataManager.fetchIssueDetails("W-20261214", loginHelper) as ApiResult.Error
        assertEquals("Ausgabe gesperrt", (unprocessable.error as RetrofitException).getErrorBody()!!.details!!.single().message)

        // After the server stops, the next call fails with kind NETWORK instead of an HTTP error.
        server.stop()
        val offline = dataManager.getPreviousIssueIds("W-20261214") as ApiResult.Error
        assertEquals(RetrofitException.Kind.NETWORK, (offline.error as RetrofitException).kind)
    }

    @Test
    fun issueDetailsFollowTheSubscription() = runBlocking {
        // Without a login a free issue is authorized. A paid one is returned unauthorized and
        // without download URLs.
        assertTrue(dataManager.fetchIssueDetails("W-20261214", loginHelper).data().isAuthorized)    // free issue
        val refused = dataManager.fetchIssueDetails("W-20261216", loginHelper).data()
        assertFalse(refused.isAuthorized)
        assertTrue(refused.downloadUrls.isNullOrEmpty())

        // After a verified login the paid issue is authorized. createDownloadInfo then builds one
        // item per download URL, covering the types issue, sub_issue, page and section. The issue
        // item's XML file is issue.xml.
        loginHelper.onLoginVerified(VerifyLoginCoroutine(AboCredentials("reader", "secret"), dataManager, loginHelper)())
        val details = dataManager.getIssueDetails("W-20261216", loginHelper).data()
        assertTrue(details.isAuthorized)
        val info = dataManager.createDownloadInfo(details, false)
        assertEquals(details.downloadUrls!!.size, info.items.size)
        assertEquals(setOf("issue", "sub_issue", "page", "section"), info.items.map { it.type }.toSet())
        assertEquals("issue.xml", info.items.single { it.type == "issue" }.xmlName())
    }
}
