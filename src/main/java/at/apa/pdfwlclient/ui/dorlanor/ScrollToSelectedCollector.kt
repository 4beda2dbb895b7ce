/*
 * Keeps the selected chip in step with manual scrolling. Each emitted list of visible items is
 * checked, and when the first visible item's key equals a section tab id, that chip is stored in
 * selectedChip and its selected event is sent to onSelected. Nothing changes while the scrollFlag
 * overlay state is set or once the list can no longer scroll forward.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import at.apa.pdfwlclient.ui.dorlanor.DorlaNorUiState.Data
import kotlinx.coroutines.flow.FlowCollector
import model.ArticleChip

internal class ScrollToSelectedCollector(
    private val listState: LazyListState,
    private val uiState: Data,
    private val scrollFlag: MutableState<Boolean>,
    private val onSelected: (WidgetType) -> Unit,
    private val selectedChip: MutableState<ArticleChip?>
) : FlowCollector<List<LazyListItemInfo>> {
    override suspend fun emit(value: List<LazyListItemInfo>) {
        scrollToSelected(value)
    }

    /**
     * Only the first visible item's key is compared with the chips' ids; an empty list
     * gives a null key.
     */
    internal suspend fun scrollToSelected(value: List<LazyListItemInfo>) {
        val firstVisibleItem = value.getOrNull(0)
        // Skipping once the end of the list is reached means the chip chosen last stays selected
        // after scrolling to the bottom.
        if (isOverlayVisible(scrollFlag).not() && listState.canScrollForward) {
            val newSelectedChip = uiState.sectionTabs.firstOrNull { chip ->
                chip.id == firstVisibleItem?.key
            }
            if (newSelectedChip != null) {
                // The state is written before the callback, so onSelected already sees the new
                // chip in selectedChip.
                setSelectedChip(selectedChip, newSelectedChip)
                onSelected(newSelectedChip.selectedEvent())
            }
        }
    }

}
