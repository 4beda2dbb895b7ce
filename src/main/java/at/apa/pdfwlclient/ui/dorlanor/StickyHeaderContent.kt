/*
 * Draws one section's sticky header and wires two callbacks into it. After layout, the header's
 * pixel size goes to onSizeChange, and a click sends the section's open or closed result to
 * onHeaderState. The section and both callbacks are fixed at construction.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import model.ArticleTileSection

internal class StickyHeaderContent(
    private val section: ArticleTileSection,
    private val onSizeChange: (IntSize) -> Unit,
    private val onHeaderState: (WidgetType) -> Unit,
) {
    @Composable
    fun LazyItemScope.StickyHeader() {
        // onGloballyPositioned can run after many layout passes, for example while scrolling, so
        // onSizeChange may receive the same size repeatedly.
        val modifier =
            Modifier.onGloballyPositioned { coordinates ->
                reportSize(onSizeChange, coordinates)
            }
        // A new click lambda is created on each recomposition; it reads the section captured at
        // construction.
        val onHeaderClick = {
            reportHeaderState(section, onHeaderState)
        }
        sectionHeader(
            section,
            modifier,
            onHeaderClick,
        )
    }

    private fun reportSize(
        onSizeChange: (IntSize) -> Unit,
        coordinates: LayoutCoordinates
    ) {
        // coordinates.size is the header's measured size in pixels.
        onSizeChange(coordinates.size)
    }

    private fun reportHeaderState(
        section: ArticleTileSection,
        onHeaderState: (WidgetType) -> Unit
    ) {
        // Each click sends exactly one result built from section.name: the open variant when
        // isPinned is true, the closed one otherwise.
        if (section.isPinned) {
            onHeaderState(WidgetType.IssueOpenResult(section.name))
        } else {
            onHeaderState(WidgetType.IssueClosedResult(section.name))
        }
    }

}
