/*
 * Reads what an activity's window shows in two ways: the visible TextView texts gathered by a
 * depth-first walk, and a PNG made by laying out and drawing the decor view at a fixed phone size.
 */
package at.apa.pdfwlclient

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.robolectric.shadows.ShadowLooper

/** The texts an activity's screen shows, and a PNG picture of it. */
object Screens {
    fun texts(activity: Activity): List<String> {
        // Runs pending main-looper work first, so the texts reflect the latest posted UI updates.
        ShadowLooper.idleMainLooper()
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // An invisible or gone view ends the walk there, so its whole subtree is skipped.
            if (v.visibility != View.VISIBLE) return
            // Blank texts are left out, so spacers and empty labels do not appear in the list.
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    fun picture(activity: Activity, file: File) {
        val root = activity.window.decorView
        // Uses fixed exact specs of 1080 by 1920 instead of the window's own size, so every
        // picture has the same dimensions.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Creates the target directory if needed; the stream is closed by use even when
        // compression fails.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
