/*
 * Converts dp to pixels by the display density, rounding to the nearest pixel: 10 dp at density
 * 2.75 gives 28.
 */
package app.content

import android.content.Context
import kotlin.math.roundToInt

/** Screen measures. */
class ViewUtil(private val context: Context) {
    fun dpToPx(dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
