/*
 * Scrolls a LazyListState by a fixed pixel delta in one suspending call, as a launchable
 * autoscroll step.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState

class ListScrollBy(private val state: LazyListState, private val delta: Float) {
    suspend fun run() = state.scrollBy(delta)
}
