/*
 * Scrolls the list so the selected chip's section row lands at the top, moved by the selectedIndex
 * value. The target adds one item, or two when logoUrl is non-null, to the section's row index;
 * for example, row 5 with a logo gives index 7. When sectionRowIndex returns -1, nothing scrolls,
 * but the computed index and item count are still logged.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import at.apa.pdfwlclient.ui.dorlanor.DorlaNorUiState.Data
import logging.AppLog
import model.ArticleChip

internal class ScrollToIndexCoroutine(
    private val uiState: Data,
    private val listState: LazyListState,
    private val selectedChip: MutableState<ArticleChip?>,
    private val pinning: MutableState<Boolean>,
    private val selectedIndex: MutableIntState
) {
    suspend operator fun invoke() {
        // Counts the items placed before the section rows: one, plus one more when logoUrl is
        // non-null.
        val topPaddingForIssue = if (uiState.logoUrl != null) 2 else 1
        val sectionIndex = uiState.sectionRowIndex(getSelectedChip(selectedChip).id)
        val scrollIndex =
            sectionIndex + topPaddingForIssue
        // The item count is read only for the log line.
        val itemsCount = listState.layoutInfo.totalItemsCount
        AppLog.log("DorlaNor -> scrollIndex: $scrollIndex, items count: $itemsCount")
        if (sectionIndex != -1) {
            // The pinned flag is true only while scrollToItem runs, also when the scroll is
            // cancelled, and the negated selectedIndex value is passed as the scroll offset.
            setPinnedFlag(pinning, true)
            try {
                listState.scrollToItem(
                    index = scrollIndex,
                    scrollOffset = -getSelectedIndex(selectedIndex)
                )
            } finally {
                setPinnedFlag(pinning, false)
            }
        }
    }
}
