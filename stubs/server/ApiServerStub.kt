// Stand-in for the app's API server (the real one can't be had here): answers ApiService and OAuth2TokenApiService from the data it holds.
package stubs.server

import at.apa.pdfwlclient.data.model.api.AboCredentials
import at.apa.pdfwlclient.data.model.api.AboUserInfoResponse
import at.apa.pdfwlclient.data.model.api.AdContent
import at.apa.pdfwlclient.data.model.api.AdPage
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest
import at.apa.pdfwlclient.data.model.api.BookmarkListRegisterRequest
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.DownloadUrl
import at.apa.pdfwlclient.data.model.api.DsgvoPermission
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.data.model.api.PDFAdPage
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest
import at.apa.pdfwlclient.data.model.api.RestorePaymentsRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import at.apa.pdfwlclient.data.model.api.StatsEvent
import at.apa.pdfwlclient.data.model.api.VerifyPaymentRequest
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.remote.ApiError
import at.apa.pdfwlclient.data.remote.OAuth2Token
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray

val stubJson = Json { ignoreUnknownKeys = true }

/** A bookmark-list call: "register" (list id in [request]) or "unregister" of [bookmarkListId]. */
data class BookmarkListCall(val action: String, val bookmarkListId: String, val request: BookmarkListRegisterRequest)

/**
 * A local HTTP server on 127.0.0.1 (a free port) that answers the app's API under [baseUrl], the
 * OAuth token URL [tokenUrl], MPS analytics batches at [mpsUrl], and serves the item zips, page
 * pictures, logos, ad pages and the web widget page it links to. Every answer is computed from
 * the held data, which tests may change; the requests and posted bodies are recorded.
 */
class ApiServerStub {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val pool = Executors.newCachedThreadPool { Thread(it, "api-server-stub").apply { isDaemon = true } }

    val port = server.address.port
    val rootUrl = "http://127.0.0.1:$port/"
    val baseUrl = "${rootUrl}api/"
    val tokenUrl = "${baseUrl}oauth/token"
    val mpsUrl = "${baseUrl}mps/events"
    val widgetUrl = "${rootUrl}widgets/web.html"
    val weekliWidgetUrl = "${rootUrl}widgets/weekli.html"

    // Held data
    val issues: MutableList<SampleIssue> = CopyOnWriteArrayList(
        listOf(sampleIssue("W", "20261214", free = true), sampleIssue("W", "20261215"), sampleIssue("W", "20261216"))
    )
    @Volatile var username = "reader"
    @Volatile var password = "secret"
    @Volatile var userId = "4711"
    @Volatile var userName = "Max Reader|123"
    /** The OAuth client; when [clientId] is null, any client (or none) is accepted. */
    @Volatile var clientId: String? = "epaper-app"
    @Volatile var clientSecret: String? = "app-secret"
    val accessTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val refreshTokens: MutableSet<String> = ConcurrentHashMap.newKeySet<String>().apply { add("refresh-1") }
    /** Issue id to the message of a 422 answer to its details call. */
    val unprocessable: MutableMap<String, String> = ConcurrentHashMap()
    /** Issue id to the message of a 403 answer to its details call. */
    val forbidden: MutableMap<String, String> = ConcurrentHashMap()
    /** While set, every details call answers 403 "forbidden_devicelimit"; ensurelimit clears it. */
    @Volatile var deviceLimitReached = false
    /** Issue id to the id of the issue that updated it: calls for the old id answer the new issue. */
    val updatedIssueIds: MutableMap<String, String> = ConcurrentHashMap()
    /** "issueId/itemId" of items whose download answers a body that is no zip. */
    val brokenItems: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** "issueId/itemId" of items whose download answer waits while they are held here. */
    val heldItems: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** "issueId/itemId" of items whose next download breaks off halfway through the zip (a dropped connection). */
    val droppedOnce: MutableSet<String> = ConcurrentHashMap.newKeySet()
    @Volatile var clientUpdate: ClientUpdateInfo? = null
    val bookmarkListChangeTimes: MutableMap<String, Long> = ConcurrentHashMap()
    @Volatile var failStats = false
    @Volatile var failDsgvo = false
    val devices: MutableMap<String, Device> = ConcurrentHashMap()
    /** The freedaysExpiredTime given to registered devices. */
    @Volatile var freeDaysUntil: String? = null
    /** Ad number (served at /ads/<n>.html) to the external URL its page links to. */
    val adTargets: MutableMap<Int, String> = ConcurrentHashMap(mapOf(1 to "https://www.example.com/angebot", 2 to "https://www.example.com/reise"))
    /** Products of a mutation are "<mutation lowercase>_<product>". */
    val productIds: MutableList<String> = CopyOnWriteArrayList(listOf("abo_monat", "abo_jahr"))

    // Records
    /** (method, path from the root, e.g. "/api/shelf") of every request. */
    val requests: MutableList<Pair<String, String>> = CopyOnWriteArrayList()
    val statsEvents: MutableList<StatsEvent> = CopyOnWriteArrayList()
    val dsgvoPermissions: MutableList<DsgvoPermission> = CopyOnWriteArrayList()
    val logouts: MutableList<AboCredentials> = CopyOnWriteArrayList()
    val toggledIssueIds: MutableList<String> = CopyOnWriteArrayList()
    val bookmarkListCalls: MutableList<BookmarkListCall> = CopyOnWriteArrayList()
    val ensuredDeviceIds: MutableList<String> = CopyOnWriteArrayList()
    val mpsBatches: MutableList<JsonArray> = CopyOnWriteArrayList()

    private val tokenCount = AtomicInteger()
    private val downloadTokens = ConcurrentHashMap<String, String>()
    private val expiredDownloadTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()

    fun start(): ApiServerStub {
        server.createContext("/") { handle(it) }
        server.executor = pool
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
        pool.shutdownNow()
    }

    fun issue(id: String): SampleIssue? = issues.find { it.id == id }

    /** Issues a new access token, valid for login and details calls. */
    fun newAccessToken(): String = "access-${tokenCount.incrementAndGet()}".also { accessTokens.add(it) }

    /** The issue's download URLs answer 410 from now on; its next details call gives new ones. */
    fun expireDownloadUrls(issueId: String) {
        downloadTokens.remove(issueId)?.let { expiredDownloadTokens.add(it) }
    }

    private fun isUser(c: AboCredentials) =
        (c.username == username && c.password == password) || (c.accessToken != null && c.accessToken in accessTokens)

    private fun issuesNewestFirst(filter: (SampleIssue) -> Boolean) = issues.filter(filter).sortedByDescending { it.date }

    private fun dto(issue: SampleIssue) = Issue().apply {
        id = issue.id
        name = issue.name
        zipBytes = IssueZips.zipBytes(issue)
        thumbnailUrl = "${rootUrl}thumbnails/${issue.id}/${issue.pages.first().id}.png"
        width = 100
        height = 140
        statsId = issue.id
        newsItemCount = issue.newsItems.size
        pageCount = issue.pages.size
        hasDorlaNor = issue.subIssues.any { sub -> sub.sections.any { it.newsItems.isNotEmpty() } }
        logoUrl = "${rootUrl}logos/${issue.mutation}.svg"
        issueInfo = "Ausgabe ${issue.mutation} vom ${displayDate(issue.date)}"
    }

    /** A supplement (every sub issue but the first) as an issue of its own. */
    private fun subIssueDto(issue: SampleIssue, sub: SampleSubIssue) = Issue().apply {
        id = "${issue.id}_${sub.id}"
        name = "${sub.name} ${displayDate(sub.date)}"
        thumbnailUrl = "${rootUrl}thumbnails/${issue.id}/${sub.pages.first().id}.png"
        width = 100
        height = 140
        statsId = id
        newsItemCount = sub.newsItems.size
        pageCount = sub.pages.size
        hasDorlaNor = sub.sections.any { it.newsItems.isNotEmpty() }
        logoUrl = "${rootUrl}logos/${issue.mutation}.svg"
        issueInfo = "${sub.name} zur Ausgabe ${issue.mutation} vom ${displayDate(sub.date)}"
    }

    private fun details(issue: SampleIssue, c: AboCredentials): IssueDetailsResponseWrapper {
        if (!issue.free && !isUser(c)) {
            val anonymous = c.username.isNullOrEmpty() && c.accessToken.isNullOrEmpty()
            return IssueDetailsResponseWrapper(
                isAuthorized = false, issue = dto(issue),
                aboResultCode = if (anonymous) 1 else 2,
                aboCustomerErrorCode = if (anonymous) "NOT_LOGGED_IN" else "INVALID_CREDENTIALS",
                aboErrorMessage = if (anonymous) "Bitte melden Sie sich an, um diese Ausgabe zu lesen." else "Ihre Anmeldedaten sind ungültig.",
            )
        }
        val token = downloadTokens.getOrPut(issue.id) { UUID.randomUUID().toString() }
        val urls = IssueZips.items(issue).map {
            DownloadUrl(it.type, it.id, "${rootUrl}files/${issue.id}/${it.type}/${it.id}.zip?token=$token", it.xmlName)
        }
        return IssueDetailsResponseWrapper(isAuthorized = true, issue = dto(issue), downloadUrls = urls)
    }

    private fun adContent(issue: SampleIssue): AdContent {
        val main = issue.subIssues.first()
        return AdContent(
            ressorts = if (main.sections.size > 1 && 1 in adTargets) listOf(AdPage(1, "${rootUrl}ads/1.html")) else emptyList(),
            pdfAdPages = if (2 in adTargets) listOf(PDFAdPage("${rootUrl}ads/2.html", "${issue.id}-ad2", main.pages.size)) else emptyList(),
        )
    }

    private fun download(issueId: String, type: String, file: String, token: String?): Answer {
        val issue = issue(issueId) ?: return error(404, "not_found", "No issue $issueId")
        val itemId = file.removeSuffix(".zip")
        while ("$issueId/$itemId" in heldItems) Thread.sleep(20)
        val zip = IssueZips.zip(issue, type, itemId)
        return when {
            zip == null || !file.endsWith(".zip") -> error(404, "not_found", "No file $type/$file in $issueId")
            token != null && token in expiredDownloadTokens -> error(410, "gone", "The download URL has expired")
            token == null || token != downloadTokens[issueId] -> error(403, "forbidden", "Invalid download token")
            "$issueId/$itemId" in brokenItems -> Answer(200, "application/zip", "this is no zip".toByteArray())
            else -> Answer(200, "application/zip", zip, cut = droppedOnce.remove("$issueId/$itemId"))
        }
    }

    private fun oauthToken(form: Map<String, String>, authorization: String?): Answer {
        val basic = authorization?.takeIf { it.startsWith("Basic ") }
            ?.let { String(Base64.getDecoder().decode(it.removePrefix("Basic ").trim())).split(':', limit = 2) }
        val (id, secret) = if (basic != null) basic[0] to basic.getOrNull(1) else form["client_id"] to form["client_secret"]
        val refreshToken = form["refresh_token"]
        return when {
            form["grant_type"] != "refresh_token" -> error(400, "unsupported_grant_type", "Only the refresh_token grant is supported")
            clientId != null && (id != clientId || secret != clientSecret) -> error(401, "invalid_client", "Unknown client")
            refreshToken == null || refreshToken !in refreshTokens -> error(400, "invalid_grant", "Unknown refresh token")
            else -> ok(OAuth2Token(newAccessToken(), refreshToken, 3600))
        }
    }

    private val routes: List<Pair<String, Call.() -> Answer>> = listOf(
        on("POST /api/shelf") {
            val r = body<ShelfIssuesRequest>()
            ok(issuesNewestFirst { r.mutationShortcut == null || it.mutation == r.mutationShortcut }.take(r.count).map(::dto))
        },
        on("POST /api/dashboard") {
            val r = body<DashboardIssueRequest>()
            ok(issuesNewestFirst { it.mutation in r.mutationShortcuts }.take(r.count).map(::dto))
        },
        on("GET /api/issues/*") { withIssue { ok(dto(it)) } },
        on("GET /api/mutations/*/issue") {
            val date = query["date"]
            issuesNewestFirst { it.mutation == args[0] && (date == null || it.date == date) }.firstOrNull()
                ?.let { ok(dto(it)) } ?: error(404, "not_found", "No issue of ${args[0]} on $date")
        },
        on("GET /api/issues/*/subissues") { withIssue { issue -> ok(issue.subIssues.drop(1).map { subIssueDto(issue, it) }) } },
        on("GET /api/issues/*/previous") {
            withIssue { issue -> ok(issuesNewestFirst { it.mutation == issue.mutation && it.date < issue.date }.map { it.id }) }
        },
        on("POST /api/issues/*/details") {
            val c = body<AboCredentials>()
            withIssue { issue ->
                when {
                    issue.id in unprocessable -> error(422, "unprocessable", unprocessable[issue.id], unprocessable[issue.id])
                    deviceLimitReached -> error(403, "forbidden_devicelimit", "Die maximale Anzahl an Geräten ist erreicht.")
                    issue.id in forbidden -> error(403, "forbidden", forbidden[issue.id])
                    else -> ok(details(issue, c))
                }
            }
        },
        on("POST /api/issues/*/toggle") { withIssue { toggledIssueIds.add(it.id); noContent() } },
        on("GET /api/issues/*/ads") { withIssue { ok(adContent(it)) } },
        on("GET /api/issues/*/articles/*") {
            withIssue { issue ->
                issue.newsItems.find { "${it.id}.html" == args[1] }
                    ?.let { html(IssueZips.html(it.title, "<h1>${IssueZips.x(it.title)}</h1><p>${IssueZips.x(it.lead)}</p>")) }
                    ?: error(404, "not_found", "No article ${args[1]} in ${issue.id}")
            }
        },
        on("POST /api/archive/search") {
            val r = body<ArchiveCriteriaRequest>()
            val text = r.searchText.trim()
            ok(issuesNewestFirst { issue ->
                (r.mutationShortcut.isNullOrEmpty() || issue.mutation == r.mutationShortcut) &&
                    (issue.name.contains(text, true) || issue.newsItems.any { it.title.contains(text, true) })
            }.map(::dto))
        },
        on("POST /api/login") {
            val c = body<AboCredentials>()
            if (isUser(c)) ok(AboUserInfoResponse(userId, userName, newAccessToken()))
            else error(401, "unauthorized", "Benutzername oder Passwort ist falsch.")
        },
        on("POST /api/logout") {
            val c = body<AboCredentials>()
            logouts.add(c)
            c.accessToken?.let { accessTokens.remove(it) }
            noContent()
        },
        on("POST /api/devices") {
            val r = body<RegisterDeviceRequest>()
            val device = Device(r.deviceId, r.deviceModel, r.osVersion, r.clientVersion, r.deviceType, freeDaysUntil)
            devices[r.deviceId] = device
            ok(device)
        },
        on("PATCH /api/devices") {
            val d = body<Device>()
            val known = devices[d.id] ?: return@on error(404, "not_found", "Unknown device ${d.id}")
            val device = d.copy(freedaysExpiredTime = known.freedaysExpiredTime)
            devices[d.id] = device
            ok(device)
        },
        on("POST /api/devices/*/ensurelimit") {
            ensuredDeviceIds.add(args[0])
            deviceLimitReached = false
            noContent()
        },
        on("GET /api/clientupdate") { clientUpdate?.let { ok(it) } ?: error(404, "not_found", "No client update") },
        on("POST /api/bookmarklists/register") {
            val r = body<BookmarkListRegisterRequest>()
            bookmarkListCalls.add(BookmarkListCall("register", r.id, r))
            noContent()
        },
        on("POST /api/bookmarklists/*/unregister") {
            bookmarkListCalls.add(BookmarkListCall("unregister", args[0], body()))
            noContent()
        },
        on("GET /api/bookmarklists/*/changetime") { ok(bookmarkListChangeTimes[args[0]] ?: 0L) },
        on("POST /api/dsgvo") {
            val p = body<DsgvoPermission>()
            if (failDsgvo) error(500, "internal", "dsgvo failed") else { dsgvoPermissions.add(p); noContent() }
        },
        on("POST /api/stats") {
            val e = body<StatsEvent>()
            if (failStats) error(500, "internal", "stats failed") else { statsEvents.add(e); noContent() }
        },
        on("GET /api/mutations/*/products") {
            ok(if (issues.any { it.mutation == args[0] }) productIds.map { "${args[0].lowercase()}_$it" } else emptyList())
        },
        on("POST /api/payments/verify") { body<VerifyPaymentRequest>(); ok(false) },
        on("POST /api/payments/restore") { body<RestorePaymentsRequest>(); ok(emptyList<String>()) },
        on("POST /api/oauth/token") { oauthToken(form(), headers.getFirst("Authorization")) },
        on("POST /api/mps/events") { mpsBatches.add(body<JsonArray>()); noContent() },
        on("GET /files/*/*/*") { download(args[0], args[1], args[2], query["token"]) },
        on("GET /thumbnails/*/*") {
            val issue = issue(args[0])
            val pageId = args[1].removeSuffix(".png")
            if (issue == null || issue.pages.none { it.id == pageId }) error(404, "not_found", "No picture ${args[1]}")
            else Answer(200, "image/png", IssueZips.pagePng(issue, pageId))
        },
        on("GET /logos/*") {
            val mutation = args[0].removeSuffix(".svg")
            if (issues.none { it.mutation == mutation }) error(404, "not_found", "No logo ${args[0]}")
            else Answer(200, "image/svg+xml", IssueZips.logoSvg(mutation).toByteArray())
        },
        on("GET /ads/*") {
            val target = args[0].removeSuffix(".html").toIntOrNull()?.let { adTargets[it] }
                ?: return@on error(404, "not_found", "No ad ${args[0]}")
            html(IssueZips.html("Anzeige", "<h1>Anzeige</h1><a id=\"target\" href=\"${IssueZips.x(target)}\">Zum Angebot</a>"))
        },
        on("GET /widgets/web.html") {
            html(IssueZips.html("Widget", "<h1>Wetter</h1><p>Wien: 3 °C, bewölkt</p><a href=\"https://www.example.com/wetter\">Mehr</a>"))
        },
        on("GET /widgets/weekli.html") {
            html(IssueZips.html("Weekli", "<h1>Weekli</h1><a href=\"#\" onclick=\"WeekliWebInterface.openDocument('https://weekli.example.com/prospekt/4711')\">Prospekt</a>"))
        },
    )

    private fun handle(exchange: HttpExchange) {
        try {
            val method = exchange.requestMethod
            val path = exchange.requestURI.path
            requests.add(method to path)
            val body = exchange.requestBody.readBytes()
            val query = parseForm(exchange.requestURI.rawQuery)
            val answer = try {
                routes.firstNotNullOfOrNull { (pattern, handler) ->
                    match(pattern, method, path)?.let { Call(it, body, query, exchange.requestHeaders).handler() }
                }
                    ?: error(404, "not_found", "No route for $method $path")
            } catch (e: IllegalArgumentException) {
                error(400, "bad_request", e.message ?: "Bad request")
            } catch (e: Exception) {
                error(500, "internal", e.toString())
            }
            if (answer.type != null) exchange.responseHeaders.set("Content-Type", answer.type)
            if (answer.bytes.isEmpty()) {
                exchange.sendResponseHeaders(answer.status, -1)
            } else {
                exchange.sendResponseHeaders(answer.status, answer.bytes.size.toLong())
                exchange.responseBody.write(answer.bytes, 0, if (answer.cut) answer.bytes.size / 2 else answer.bytes.size)
            }
        } finally {
            exchange.close()
        }
    }

    private fun match(pattern: String, method: String, path: String): List<String>? {
        val (m, p) = pattern.split(' ')
        val want = p.trim('/').split('/')
        val have = path.trim('/').split('/')
        if (m != method || want.size != have.size || want.indices.any { want[it] != "*" && want[it] != have[it] }) return null
        return want.indices.filter { want[it] == "*" }.map { have[it] }
    }

    private fun on(pattern: String, handler: Call.() -> Answer) = pattern to handler

    private fun Call.withIssue(answer: (SampleIssue) -> Answer) =
        issue(updatedIssueIds[args[0]] ?: args[0])?.let(answer) ?: error(404, "not_found", "No issue ${args[0]}")

    class Answer(val status: Int, val type: String?, val bytes: ByteArray, val cut: Boolean = false)

    class Call(val args: List<String>, val body: ByteArray, val query: Map<String, String>, val headers: Headers) {
        inline fun <reified T> body(): T = stubJson.decodeFromString(body.toString(Charsets.UTF_8))
        fun form() = parseForm(body.toString(Charsets.UTF_8))
    }

    private inline fun <reified T> ok(value: T) = Answer(200, "application/json; charset=utf-8", stubJson.encodeToString(value).toByteArray())

    private fun noContent() = Answer(204, null, ByteArray(0))

    private fun html(text: String) = Answer(200, "text/html; charset=utf-8", text.toByteArray())

    private fun error(status: Int, code: String, message: String?, detail: String? = null) =
        Answer(status, "application/json; charset=utf-8",
            stubJson.encodeToString(ApiError(code, message, detail?.let { listOf(ApiError.Detail(it)) })).toByteArray())
}

private fun parseForm(text: String?): Map<String, String> =
    text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split('=', limit = 2) + "").take(2)
        URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(v, Charsets.UTF_8)
    }
