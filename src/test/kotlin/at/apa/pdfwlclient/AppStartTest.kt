/*
 * Starts the app's launcher screen against the stub server, waits until the shelf texts appear,
 * prints them, writes a picture of the screen, and then checks the shelf's texts.
 */
package at.apa.pdfwlclient

import at.apa.pdfwlclient.ui.main.MainActivity
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README start command): Robolectric creates APAWlApp, the server replacement
 * runs on this machine, MainActivity opens and shows the shelf; its texts are printed and its
 * picture is written to target/launcher.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun launcherScreenOpens() {
        val server = TestApp.startServer()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The wait repeats Screens.texts, which idles the main looper each time, until the
            // shelf text appears.
            TestApp.waitFor { Screens.texts(activity).any { it.startsWith("Die Zeitung") } }
            val texts = Screens.texts(activity)
            println("Launcher screen shows: $texts")
            Screens.picture(activity, File("target/launcher.png"))
            // Exactly three visible texts begin with "Die Zeitung", next to the "E-Paper" text.
            assertTrue(texts.contains("E-Paper") && texts.count { it.startsWith("Die Zeitung") } == 3)
        } finally {
            // The finally block stops the stub even when the wait times out or an assertion fails.
            server.stop()
        }
    }
}
