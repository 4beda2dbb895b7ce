/*
 * Builds one downloaded issue for tile tests, and does all of it during construction. First it
 * points the client settings' ads URL at a local HTTP server. Then it adds the issue to the test
 * server, fetches the issue's details through the data manager and starts the download. It blocks
 * until the bookmark store reports the issue fully downloaded. Tests use graph and the id
 * constants, and must call stop so that both servers shut down.
 */
package at.apa.pdfwlclient.ui.dorlanor

import app.di2.AppComponent
import at.apa.pdfwlclient.TestApp
import at.apa.pdfwlclient.data.remote.ApiResult
import com.sun.net.httpserver.HttpServer
import helper.ClientSettingsHelper
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import stubs.server.SampleIssue
import stubs.server.SampleNewsItem
import stubs.server.SamplePage
import stubs.server.SampleSection
import stubs.server.SampleSubIssue

/**
 * An issue with tiles, held by the API server stub and downloaded and imported by the app: a main
 * part with the sections Politics (9 articles) and Sport (2), a magazine with Culture (1), and a
 * supplement without tiles (a card). The stub answers its ad pages (Sport gets ads/1.html); the ads
 * JSON of the client settings places one ad after Politics (index 0) and one nowhere (index 5).
 */
class TilesFixture {
    val graph: AppComponent = TestApp.component
    val server = TestApp.startServer()
    /**
     * Binding to the loopback address on port 0 lets the system pick a free port; the init block
     * reads that port back from address to build the ads URL.
     */
    private val adsServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // HttpServer contexts match by path prefix, and every request gets the same JSON array.
        // One entry has an absolute URL with {issueId} and {date} placeholders and one has a
        // relative URL; nothing here fills the placeholders.
        createContext("/tiles-ads.json") { exchange ->
            val body = """[{"index":0,"url":"https://ads.example.com/{issueId}/{date}.html","height":250},
                {"index":5,"url":"/ads/late.html","height":100}]""".toByteArray()
            // The announced length is the byte count of body, which is exactly what gets written;
            // closing the response stream through use ends the exchange.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    /**
     * The steps must run in this order: the settings are replaced first, then the issue is put on
     * the server, then it is fetched and downloaded. The reflective write swaps the helper's
     * private settings for a copy that differs only in dorlaNorAdsUrl.
     */
    init {
        // The shipped client_settings.json names no ads URL; these settings are the app's with one.
        ClientSettingsHelper::class.java.getDeclaredField("settings").apply { isAccessible = true }.set(
            graph.clientSettingsHelper,
            graph.clientSettingsHelper.getSettings().copy(dorlaNorAdsUrl = "http://${adsServer.address.address.hostAddress}:${adsServer.address.port}/tiles-ads.json"),
        )
        // The issue must be on the server before the next line asks for its details.
        server.issues += issue()
        // The cast throws if the fetch gives anything but ApiResult.Success, so a failed fetch
        // stops the fixture here.
        val details = runBlocking { (graph.dataManager.fetchIssueDetails(ID, graph.loginHelper) as ApiResult.Success).data }
        graph.issueDownloadManager.startDownload(graph.dataManager.createDownloadInfo(details, false))
        // Construction waits here, so every test sees the issue already imported.
        TestApp.waitFor { runBlocking { graph.bookmarkDataSource.isIssueFullyDownloaded(ID) } }
    }

    fun stop() {
        server.stop()
        // Stopping with delay 0 closes the ads server at once, without waiting for open exchanges.
        adsServer.stop(0)
    }

    private fun news(id: String, title: String, image: Boolean) = SampleNewsItem(id, title, "Lead of $id", image)

    /**
     * Each sub-issue gets one page, number 1, that holds all the given news items, and every
     * sub-issue shares the same date.
     */
    private fun sub(id: String, name: String, news: List<SampleNewsItem>, sections: List<SampleSection>) =
        SampleSubIssue(id, name, "20261214", listOf(SamplePage("${id}_p1", 1, news, "https://www.example.com/$id")), sections)

    // Politics: p1-p7 with image (p7 beyond the image tiles' limit), p8 and p9 without (p9 beyond the text tiles' limit).
    private fun issue(): SampleIssue {
        val politics = (1..9).map { news("p$it", "Politics article $it", it < 8) }
        val sport = listOf(news("s1", "Derby", true), news("s2", "Ski", false))
        val culture = listOf(news("c1", "Opera", true))
        // The main part's single page holds Politics and Sport together (9 + 2 = 11 items), while
        // its sections keep them apart; the supplement has an empty page and no sections.
        return SampleIssue("T", "20261214", listOf(
            sub("main", "Die Zeitung", politics + sport, listOf(SampleSection("politics", "Politics", politics), SampleSection("sport", "Sport", sport))),
            sub("mag", "Magazin", culture, listOf(SampleSection("culture", "Culture", culture))),
            sub("supp", "Beilage Reise", emptyList(), emptyList()),
        ), free = true)
    }

    companion object {
        const val ID = "T-20261214"
        /**
         * Section ids are the issue id, the sub-issue id and the section index: Politics is index
         * 0 of main and Sport index 1.
         */
        const val POLITICS = "${ID}_main_0"
        const val SPORT = "${ID}_main_1"
        const val CULTURE = "${ID}_mag_0"
        const val OTHER = "${ID}_Weitere_Beilagen"
    }
}
