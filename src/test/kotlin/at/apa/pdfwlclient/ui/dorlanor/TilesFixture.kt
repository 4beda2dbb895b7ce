package at.apa.pdfwlclient.ui.dorlanor

import android.graphics.Bitmap
import android.graphics.Color
import app.di2.AppComponent
import at.apa.pdfwlclient.TestApp
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.DorlaNorGroup
import at.apa.pdfwlclient.data.model.issue.DorlaNorItem
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import com.sun.net.httpserver.HttpServer
import helper.ClientSettingsHelper
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.GregorianCalendar
import kotlinx.coroutines.runBlocking

/**
 * An issue with tiles as the importer leaves it, in the app's database and files: a main part with
 * the sections Politics (9 articles) and Sport (2), a magazine with Culture (1), and a supplement
 * without tiles (a card). The API server stub answers its ad pages (Sport gets ads/1.html); the ads
 * JSON of the client settings places one ad after Politics (index 0) and one nowhere (index 5).
 */
class TilesFixture {
    val graph: AppComponent = TestApp.component
    val server = TestApp.startServer()
    private val adsServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/tiles-ads.json") { exchange ->
            val body = """[{"index":0,"url":"https://ads.example.com/{issueId}/{date}.html","height":250},
                {"index":5,"url":"/ads/late.html","height":100}]""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    init {
        // The shipped client_settings.json names no ads URL; these settings are the app's with one.
        ClientSettingsHelper::class.java.getDeclaredField("settings").apply { isAccessible = true }.set(
            graph.clientSettingsHelper,
            graph.clientSettingsHelper.getSettings().copy(dorlaNorAdsUrl = "http://${adsServer.address.address.hostAddress}:${adsServer.address.port}/tiles-ads.json"),
        )
        runBlocking { graph.bookmarkDataSource.saveIssue(issue()) }
        // The files the screen shows: the supplement's page thumbnail and the tiles' images.
        png("supp_20261214/supp_p1.png", 100, 140, Color.RED)
        (1..7).forEach { png("main_20261214/p$it.png", 120, 80, Color.rgb(30 * it, 90, 160)) }
        png("main_20261214/s1.png", 120, 80, Color.GREEN)
        png("mag_20261214/c1.png", 120, 80, Color.MAGENTA)
    }

    private fun png(path: String, width: Int, height: Int, color: Int) {
        val file = File(graph.fileUtil.getIssueDirectory(ID), path).apply { parentFile!!.mkdirs() }
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun stop() {
        server.stop()
        adsServer.stop(0)
    }

    private fun news(id: String, title: String?, image: Boolean) = NewsItem().apply {
        this.id = id
        this.title = title
        lead = "Lead of $id"
        pageId = "main_p1"
        if (image) addOnList = listOf(AddOn().apply { type = "image"; filename = "$id.png" })
    }

    private fun tile(id: String, imageCount: Int, hasTitle: Boolean) =
        DorlaNorItem().apply { newsItemId = id; this.imageCount = imageCount; this.hasTitle = hasTitle }

    private fun group(name: String, position: Int, items: List<DorlaNorItem>) =
        DorlaNorGroup().apply { this.name = name; this.position = position; owningIssueId = ID; dorlaNorItems = items }

    private fun page(id: String, directory: String) =
        Page().apply { this.id = id; owningIssueId = ID; this.directory = directory; thumbnail = "$id.png" }

    private fun section(id: String, subIssue: String, newsItems: List<NewsItem>) =
        Section().apply { this.id = id; owningIssueId = ID; subIssueId = subIssue; name = id; newsItemList = newsItems }

    fun issue() = Issue().apply {
        id = ID
        name = "Die Zeitung"
        readable = true
        isFullyDownloaded = true
        hasDorlaNor = true
        logoUrl = "${server.rootUrl}logos/W.svg"
        val date = GregorianCalendar(2026, 11, 14).time
        // Politics: p1-p7 with image and title, p8 titled without image, p9 without title.
        val politics = (1..9).map { news("p$it", if (it < 9) "Politics article $it" else null, it < 8) }
        val main = SubIssue().apply {
            id = "main"; issueName = "Die Zeitung"; issueDate = date; directory = "main_20261214"
            pageList = listOf(page("main_p1", "main_20261214").apply { subIssueId = "main" })
            sectionList = listOf(section("politics", "main", politics), section("sport", "main", listOf(news("s1", "Derby", true), news("s2", "Ski", false))))
            dorlaNor = listOf(
                group("Politics", 0, politics.map { tile(it.id, if (it.addOnList.isEmpty()) 0 else 1, it.title != null) }),
                group("Sport", 1, listOf(tile("s1", 1, true), tile("s2", 0, true))),
            )
        }
        val magazine = SubIssue().apply {
            id = "mag"; issueName = "Magazin"; issueDate = date; directory = "mag_20261214"
            pageList = listOf(page("mag_p1", "mag_20261214").apply { subIssueId = "mag" })
            sectionList = listOf(section("culture", "mag", listOf(news("c1", "Opera", true))))
            dorlaNor = listOf(group("Culture", 0, listOf(tile("c1", 1, true))))
        }
        val supplement = SubIssue().apply {
            id = "supp"; issueName = "Beilage Reise"; issueDate = date; directory = "supp_20261214"
            pageList = listOf(page("supp_p1", "supp_20261214").apply { subIssueId = "supp" })
        }
        subIssueList = listOf(main, magazine, supplement)
    }

    companion object {
        const val ID = "W-20261214"
        const val POLITICS = "${ID}_main_0"
        const val SPORT = "${ID}_main_1"
        const val CULTURE = "${ID}_mag_0"
        const val OTHER = "${ID}_Weitere_Beilagen"
    }
}
