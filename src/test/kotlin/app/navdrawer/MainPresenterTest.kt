/*
 * Exercises the main presenter's side features through a real MainActivity that Robolectric starts
 * against the stub server. Tests launch the activity, attach a presenter from the component to it,
 * call one presenter method, and then check the preferences, the latest dialog, stored data or the
 * stub's logs. The presenter shows dialogs itself, so their contents are read through ShadowDialog
 * and recursive walks of the dialog's views. Launching already triggers start-up work such as
 * update info, guidance and device registration, and some tests wait for that work instead of
 * calling it.
 */
package app.navdrawer

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import at.apa.pdfwlclient.TestApp
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo
import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment
import at.apa.pdfwlclient.ui.main.MainActivity
import at.apa.pdfwlclient.whitelabel.R
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.ApiServerStub

/** The launcher screen's side jobs: guidance, rating, update info, device info and feedback, user info, website titles, logout. */
@RunWith(RobolectricTestRunner::class)
class MainPresenterTest {
    /**
     * A new stub per test; startServer points the app's API at it.
     */
    private lateinit var server: ApiServerStub
    private val component get() = TestApp.component
    private val prefs get() = component.preferencesHelper

    @Before
    fun setUp() {
        server = TestApp.startServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * setup() drives create, start and resume, so the activity's start-up work is triggered before
     * this returns.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Attaches the presenter to the given activity, so dialogs it shows and fragments it opens
     * belong to that screen.
     */
    private fun presenterOf(activity: MainActivity) = component.mainPresenter().also { it.attachView(activity) }

    /**
     * Returns null when no dialog has been shown or the latest one is not an AlertDialog, which is
     * why callers use ?. inside waitFor.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as? AlertDialog

    /**
     * Collects the text of every TextView under v depth-first in child order, hidden ones
     * included; other leaf views contribute nothing.
     */
    private fun texts(v: View): List<String> =
        (v as? TextView)?.let { listOf(it.text.toString()) } ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()

    @Test
    fun automaticDeletionGuidanceOpensOnceAtEachGate() {
        runBlocking {
            (1..30).forEach { component.bookmarkDataSource.saveIssue(Issue().apply { id = "W-$it"; readable = true; saveDate = Date() }) }
        }
        val activity = launch()
        TestApp.waitFor { activity.supportFragmentManager.findFragmentByTag("MainActivity") is UserGuidanceBottomSheetFragment }
        // Queried with 30, the stored gate reads 60, so showing the guidance moved the gate on.
        assertEquals(60L, prefs.getAutomaticDeletionGate(30L))
        val again = launch()
        // A second launch plus a direct check find no guidance fragment, so it does not open twice
        // at the same gate.
        runBlocking { presenterOf(again).checkAutomaticDeletionGuidance() }
        assertNull(again.supportFragmentManager.findFragmentByTag("MainActivity"))
    }

    @Test
    fun ratingDialogShowsWhenEnabledDueAndEnoughIssuesLoaded() {
        val activity = launch()
        val presenter = presenterOf(activity)
        repeat(4) { prefs.onIssueDownloaded() }
        presenter.checkForRatingDialog()
        // A rating time of 0 means the dialog has not been shown; four downloads are not enough.
        assertEquals(0L, prefs.getRatingDialogTime())                          // not enough issues yet
        prefs.onIssueDownloaded()
        presenter.checkForRatingDialog()
        assertEquals(activity.getString(R.string.rating_dialog_message), latestDialog()!!.findViewById<TextView>(android.R.id.message)!!.text)
        // Showing the dialog stores a nonzero time, and the next check measures from that time.
        val shown = prefs.getRatingDialogTime()
        assertTrue(shown > 0)
        latestDialog()!!.dismiss()
        presenter.checkForRatingDialog()                                       // not due again yet
        // The latest dialog is the dismissed rating dialog, so no new one was shown.
        assertFalse(latestDialog()!!.isShowing)
    }

    @Test
    fun updateInfoFromTheServerIsShown() {
        server.clientUpdate = ClientUpdateInfo("2.0", "Version 2.0 ist da")
        launch()
        // The message is shown from start-up alone, without a presenter call.
        TestApp.waitFor { latestDialog()?.findViewById<TextView>(android.R.id.message)?.text == "Version 2.0 ist da" }
    }

    @Test
    fun startRegistersTheDeviceShowsTheNewestUpdateInfoAndTheSignedOutText() {
        // The free-days value returns at the end, reformatted as day.month.year in the user info
        // text.
        server.freeDaysUntil = "2027-03-15"
        server.clientUpdate = ClientUpdateInfo("4.0.1", "Neu in 4.0.1")
        launch()
        TestApp.waitFor { latestDialog()?.findViewById<TextView>(android.R.id.message)?.text == "Neu in 4.0.1" }
        server.clientUpdate = ClientUpdateInfo("4.2.0", "Neu in 4.2.0")
        // The second launch must show the newer update text. The same wait also covers the device
        // being stored locally.
        val activity = launch()
        TestApp.waitFor {
            latestDialog()?.findViewById<TextView>(android.R.id.message)?.text == "Neu in 4.2.0" && runBlocking { component.bookmarkDataSource.getDevice() } != null
        }
        // Two launches produce a single registered device, under the id the device helper reports.
        val device = server.devices.values.single()
        assertEquals(component.deviceHelper.deviceId(), device.id)
        val presenter = presenterOf(activity)
        runBlocking { presenter.showDeviceInfo() }
        // The dialog's text must begin with model, OS version, device id and client version, in
        // this layout.
        val lines = "${device.deviceModel} - ${device.osVersion}\nDevice-id: ${device.id}\nClientVersion: ${device.clientVersion}\n"
        assertTrue(texts(latestDialog()!!.window!!.decorView).any { it.startsWith(lines) })
        prefs.setLogin("4711", "Max Reader|123", "token")
        runBlocking { presenter.logout() }
        // After logout the user info text falls back to the free-days line built from the server's
        // value.
        assertEquals(activity.getString(R.string.navigation_drawer_freedays, "15.03.2027"), runBlocking { presenter.buildUserInfoText(true) }.toString())
    }

    @Test
    fun deviceInfoSharesTheFeedbackAndUserTextsAreBuilt() = runBlocking {
        // Stores a device straight in the Room database before launch; its last field later shows
        // up, reformatted, in the free-days text.
        val db = at.apa.pdfwlclient.data.local.room.MpsRoomDb.getInstance(TestApp.app)
        db.deviceDao().saveDevice(Device("dev-7", "Pixel 9", "15", "1.0", "phone", "2026-12-31"))
        val activity = launch()
        val presenter = presenterOf(activity)
        presenter.showDeviceInfo()
        val dialog = latestDialog()!!
        // Finds the first Toolbar depth-first in the dialog's views, where the share menu lives.
        fun toolbar(v: android.view.View): Toolbar? = v as? Toolbar ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { toolbar(g.getChildAt(it)) } }
        // Triggers the share item as a tap would, and the activity must then start a chooser
        // intent.
        toolbar(dialog.window!!.decorView)!!.menu.performIdentifierAction(R.id.menu_share, 0)
        TestApp.waitFor { shadowOf(activity).nextStartedActivity?.action == Intent.ACTION_CHOOSER }

        prefs.setLogin("4711", "Max Reader|123", "token")
        val text = presenter.buildUserInfoText(true).toString()
        // The stored name carries a suffix after "|"; only the part before it is shown, followed
        // by a newline.
        assertTrue(text.contains("Max Reader\n") && !text.contains("|123"))
        assertTrue(text.contains(activity.getString(R.string.navigation_drawer_freedays, "31.12.2026")))
        // A name without a separator must appear unchanged.
        prefs.setLogin("4711", "Max Reader", "token")                           // a raw name without "|"
        assertTrue(presenter.buildUserInfoText(true).toString().contains("Max Reader"))
        assertEquals("example.com", presenter.getPrimaryWebsiteTitle())
        assertEquals("E-Paper online", presenter.getWebsiteTitle())

        assertTrue(presenter.isLoggedIn())
        presenter.logout()
        assertFalse(presenter.isLoggedIn())
        // logout clears the login locally at once and reaches the server in the background, hence
        // the wait on logouts.
        TestApp.waitFor { server.logouts.isNotEmpty() }
    }
}
