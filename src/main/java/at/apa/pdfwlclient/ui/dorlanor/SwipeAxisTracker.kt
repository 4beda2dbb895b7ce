/*
 * Follows one pointer gesture until no pointer is pressed, reporting after each movement whether
 * horizontal travel so far outweighs vertical.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import kotlin.math.abs

class SwipeAxisTracker(
    private val onHorizontalSwipe: (isHorizontal: Boolean) -> Unit,
) {

    private var totalDeltaX = 0f
    private var totalDeltaY = 0f

    suspend fun AwaitPointerEventScope.track() {
        var event: PointerEvent
        do {
            event = awaitPointerEvent()
            event.changes.forEach { change ->
                totalDeltaX += abs(change.previousPosition.x - change.position.x)
                totalDeltaY += abs(change.previousPosition.y - change.position.y)
                // Totals add absolute steps, so moving 30 px right and then 10 px down gives 30
                // against 10 and reports true.
                val isHorizontal = totalDeltaX > totalDeltaY
                onHorizontalSwipe(isHorizontal)
            }
        } while (event.changes.any { it.pressed })

        // Finger lifted → re-enable parent scroll
        onHorizontalSwipe(false)
    }
}
