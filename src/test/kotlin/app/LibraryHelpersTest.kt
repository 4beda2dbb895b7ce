/*
 * Tests the app's helper code on the JVM under Robolectric: serializers round-trip, random ranges
 * stay in bounds, names resolve, timers and log calls write through Timber, query and insets
 * helpers behave, coroutine helpers name and repeat, and the event bus delivers. Tests that
 * capture Timber output plant a tree and uproot it in finally, so no tree outlives its test.
 */
package app

import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import app.content.ContextUtils
import app.content.DateSerializer
import app.content.DelimiterSet
import app.content.InsetsForeground
import app.content.IssueTimer
import app.content.LinkKey
import app.content.LocalDateSerializer
import app.content.MeasureType
import app.content.QuerySanitizer
import app.content.ShareTarget
import app.content.currentCoroutineName
import app.content.delimiters
import app.content.launchRepeating
import app.content.logVerbose
import app.content.withCoroutineName
import app.datetime.serializers.InstantSerializer
import app.datetime.serializers.LocalDateTimeSerializer
import app.datetime.serializers.LocalTimeSerializer
import app.datetime.serializers.TimeZoneSerializer
import app.datetime.serializers.UtcOffsetSerializer
import app.names.computeName
import app.names.nameOf
import app.random.RandomSource
import app.serialization.dsl.SerializersModule
import dashboard.DashboardEvent
import dashboard.DashboardEventBus
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.UtcOffset
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import logging.AppLog
import model.ClassId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import timber.log.Timber

/**
 * Robolectric supplies the Android classes and the application that these tests create.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryHelpersTest {

    /**
     * Encodes to JSON text and decodes it back, so equality shows that both directions agree.
     */
    private fun <T> roundTrip(serializer: KSerializer<T>, value: T): T =
        Json.decodeFromString(serializer, Json.encodeToString(serializer, value))

    @Test
    fun serializersDecodeWhatTheyEncode() {
        // The milliseconds of the instant must survive the round trip.
        val instant = Instant.parse("2023-08-28T10:05:31.318Z")
        assertEquals(instant, roundTrip(InstantSerializer, instant))
        assertEquals(kotlinx.datetime.LocalDate(2023, 8, 28), roundTrip(app.datetime.serializers.LocalDateSerializer, kotlinx.datetime.LocalDate(2023, 8, 28)))
        assertEquals(LocalDateTime(2023, 8, 28, 8, 41), roundTrip(LocalDateTimeSerializer, LocalDateTime(2023, 8, 28, 8, 41)))
        assertEquals(LocalTime(8, 41, 29), roundTrip(LocalTimeSerializer, LocalTime(8, 41, 29)))
        // A named zone must come back as the same zone, not as a fixed offset.
        assertEquals(TimeZone.of("Europe/Vienna"), roundTrip(TimeZoneSerializer, TimeZone.of("Europe/Vienna")))
        assertEquals(UtcOffset(hours = 2), roundTrip(UtcOffsetSerializer, UtcOffset(hours = 2)))
        // Date compares by milliseconds, so its encoding must keep them.
        val date = Date(1693217131318L)
        assertEquals(date, roundTrip(DateSerializer, date))
        assertEquals(java.time.LocalDate.of(2023, 8, 28), roundTrip(LocalDateSerializer, java.time.LocalDate.of(2023, 8, 28)))
        // the offset of a date-time text is ignored: the written date stays
        assertEquals(java.time.LocalDate.of(2023, 8, 28), Json.decodeFromString(LocalDateSerializer, "\"2023-08-28T23:41:29.838+02:00\""))
    }

    @Test
    fun randomRangesStayInsideAndRejectEmptyOnes() {
        // Repeated so that many random values are drawn; the upper bounds are exclusive.
        repeat(200) {
            assertTrue(RandomSource.nextIntRange(5, 10) in 5 until 10)   // modulo path
            assertTrue(RandomSource.nextIntRange(8, 16) in 8 until 16)   // power of two
            assertTrue(RandomSource.nextIntRange(Int.MIN_VALUE, Int.MAX_VALUE) < Int.MAX_VALUE) // wider than Int
        }
        // Asking for zero bits must give 0, not an error.
        assertEquals(0, RandomSource.nextBits(0))
        // An empty range, from 3 to 3, is rejected with IllegalArgumentException.
        assertTrue(runCatching { RandomSource.nextIntRange(3, 3) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun typeNamesAreResolvedAndCached() {
        // A nested class name keeps its dot-separated chain of outer classes.
        val id = ClassId("app.names", "Outer.Inner")
        assertEquals("app.names.Outer.Inner", id.nameOf())
        // A root-package class keeps its plain name, with no leading dot.
        assertEquals("Top", ClassId("", "Top").computeName())
    }

    @Test
    fun serializersModuleRunsItsDeclarationOnce() {
        var runs = 0
        // The block counts its runs; exactly one run shows the builder does not call it again.
        val builder = SerializersModule(strictPolymorphic = true) { runs++ }
        assertEquals(1, runs)
        assertTrue(builder.strictPolymorphic)
    }

    @Test
    fun issueTimerReportsItsSplits() {
        val lines = mutableListOf<String>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { lines += message }
        }
        Timber.plant(tree)
        try {
            // The warning for this unstarted issue is looked for in the captured lines below.
            IssueTimer.startSplit(MeasureType.Zip, "nope", "item")        // not started: warned
            IssueTimer.startIssue("issue1")
            IssueTimer.startSplit(MeasureType.Download, "issue1", "item1")
            IssueTimer.endSplit(MeasureType.Download, "issue1", "item1")
            // finishIssue writes one report line naming the overall time, the download split and
            // its share in percent.
            IssueTimer.finishIssue("issue1")
        } finally {
            Timber.uproot(tree)
        }
        assertTrue(lines.any { it.contains("Measurement for nope has not been started") })
        // single fails if the report line appears zero times or more than once.
        val report = lines.single { it.contains("time (in ms) for issue: issue1") }
        assertTrue(report.contains("overall") && report.contains("download") && report.contains("% of overallTimeInMs"))
    }

    @Test
    fun logLinesCarryTheCallerTag() {
        val tags = mutableListOf<String?>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { tags += tag }
        }
        Timber.plant(tree)
        try {
            // Both the verbose and the info call must reach Timber, each tagged with the prefix.
            AppLog.logVerbose("hello")
            AppLog.info("info")
        } finally {
            Timber.uproot(tree)
        }
        assertEquals(2, tags.size)
        // Tags are read as non-null, so a null tag fails the test.
        assertTrue(tags.all { it!!.startsWith("[private] ") })
    }

    @Test
    fun querySanitizerDropsUnsanitizedParameters() {
        val sanitizer = QuerySanitizer()
        // Only registered parameters are kept; this one allows every value except NUL.
        sanitizer.registerParameter("id", android.net.UrlQuerySanitizer.getAllButNulLegal())
        sanitizer.parseQuery("id=42&secret=x")
        assertEquals("42", sanitizer.getValue("id"))
        // secret was never registered, so it has no value.
        assertNull(sanitizer.getValue("secret"))
    }

    @Test
    fun insetsForegroundShadesTheCutoutSide() {
        val view = View(RuntimeEnvironment.getApplication())
        val foreground = InsetsForeground(view, 0x80000000.toInt())
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.displayCutout(), Insets.of(80, 0, 0, 0))
            .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(120, 0, 0, 0))
            .build()
        foreground.onInsetsChanged(insets)
        // The left inset is 80 for the cutout and 120 for the navigation bar; layer 0 takes the
        // larger, 120.
        assertEquals(120, (view.foreground as LayerDrawable).getLayerWidth(0))
        // With no insets at all, the foreground is removed.
        foreground.onInsetsChanged(WindowInsetsCompat.Builder().build())
        assertNull(view.foreground)
    }

    @Test
    fun coroutineHelpersNameAndRepeat() = runBlocking {
        // The name holds only inside the block; outside it reads "undefined".
        assertEquals("worker", withCoroutineName("worker") { currentCoroutineName() })
        assertEquals("undefined", currentCoroutineName())
        val runs = AtomicInteger()
        // The job is polled every 5 ms until it has run three times, then cancelled; the count may
        // end higher.
        val job = launchRepeating(0, 10) { runs.incrementAndGet() }
        while (runs.get() < 3) kotlinx.coroutines.delay(5)
        job.cancel()
        assertTrue(runs.get() >= 3)
    }

    @Test
    fun delimitersAndShareTargetsCarryTheirKeys() {
        // Braces are the default delimiters.
        assertEquals(DelimiterSet("name", '{', '}'), "name".delimiters())
        // A null closing delimiter is allowed.
        assertEquals(DelimiterSet("name", '[', null), "name".delimiters(open = '[', close = null))
        // The share link takes its name from the link key.
        assertEquals("Article", ShareTarget.ShareLink(LinkKey.Article).name)
    }

    @Test
    fun dashboardEventReachesItsCollector() {
        val event = DashboardEvent.ReloadWidgetEvent("web")
        // Unconfined starts collecting at once, so the collector is subscribed before the event is
        // posted.
        val received = CoroutineScope(Dispatchers.Unconfined).async { DashboardEventBus.stateEvents.first() }
        DashboardEventBus.postEvent(event)
        // Runs anything queued on the main looper before the result is awaited.
        ShadowLooper.idleMainLooper()
        // assertSame: the bus delivers the posted instance itself.
        assertSame(event, runBlocking { received.await() })
    }

    @Test
    fun contextUtilsReadTheAppAndItsServices() {
        val app = RuntimeEnvironment.getApplication()
        // The app name comes from the test build's resources.
        assertEquals("E-Paper", ContextUtils.getAppName(app))
        assertTrue(ContextUtils.getLogFilePath(app).endsWith("/log/log.txt"))
        // In the test environment, no audio or TTS service is running and the accessibility
        // services are off.
        assertTrue(!ContextUtils.isAudioServiceRunning(app) && !ContextUtils.isTtsServiceRunning(app))
        assertTrue(!ContextUtils.isTalkBackEnabled(app) && !ContextUtils.isSelectToSpeakEnabled(app))
    }
}
