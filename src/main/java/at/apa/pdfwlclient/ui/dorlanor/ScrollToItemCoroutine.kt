/*
 * Jumps the list without animation to the row index that sectionRowIndex gives for key, adding no
 * leading offset and making no -1 check.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.foundation.lazy.LazyListState
import at.apa.pdfwlclient.ui.dorlanor.DorlaNorUiState.Data

internal class ScrollToItemCoroutine(
    private val uiState: Data,
    private val key: String,
    private val listState: LazyListState
) {
    suspend operator fun invoke() {
        val index = uiState.sectionRowIndex(key = key)
        listState.scrollToItem(index)
    }
}
