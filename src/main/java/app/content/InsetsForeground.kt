/*
 * Draws a strip in the scrim color over the decor view on the side that has a display cutout. The
 * strip is wide enough to cover both the cutout and the navigation bar inset on that side. Each
 * insets value passed to onInsetsChanged replaces the decor view's foreground.
 */
package app.content

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import kotlin.math.max

class InsetsForeground(
    private val decorView: View,
    @ColorInt scrimColor: Int,
) {

    /**
     * Gravity pins the single color layer to one edge, so setLayerWidth leaves the rest of the
     * view uncovered.
     */
    private val leftShadow = LayerDrawable(arrayOf(ColorDrawable(scrimColor))).apply {
        setLayerGravity(0, Gravity.LEFT)
    }

    private val rightShadow = LayerDrawable(arrayOf(ColorDrawable(scrimColor))).apply {
        setLayerGravity(0, Gravity.RIGHT)
    }

    private fun applyShadowInsets(
        displayCutoutInsets: Insets,
        navigationInsets: Insets,
    ) {
        // The left side wins when both sides have a cutout. For example, a left cutout of 80 and a
        // left nav inset of 120 give a 120px strip. With no side cutout, the foreground is
        // cleared.
        val shadow: LayerDrawable? = when {
            displayCutoutInsets.left > 0 -> leftShadow.apply {
                setLayerWidth(0, max(displayCutoutInsets.left, navigationInsets.left))
            }
            displayCutoutInsets.right > 0 -> rightShadow.apply {
                setLayerWidth(0, max(displayCutoutInsets.right, navigationInsets.right))
            }
            else -> null
        }
        decorView.foreground = shadow
    }

    fun onInsetsChanged(insets: WindowInsetsCompat) {
        val displayCutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
        val navigationBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        applyShadowInsets(displayCutoutInsets, navigationBarsInsets)
    }

}
