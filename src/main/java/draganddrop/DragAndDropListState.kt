/*
 * Tracks one drag at a time in a LazyColumn. A start method records the grabbed item, and onDrag
 * adds each vertical step to draggedDistance. It swaps the item with a neighbour once the item
 * passes that neighbour's midpoint. Positions come from the visible items only, so an item out of
 * view can't be started or swapped. start doesn't reset draggedDistance, so every drag must end
 * with onDragInterrupted before the next begins.
 */
package draganddrop

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

/**
 * Drag-to-reorder state of a LazyColumn: the item being dragged, how far it moved, and the moves
 * it causes ([onMove] from, to) as it passes other items.
 */
class DragAndDropListState(val lazyListState: LazyListState, internal var onMove: (Int, Int) -> Unit) {

    private var draggedDistance by mutableFloatStateOf(0f)
    private var initiallyDraggedElement by mutableStateOf<LazyListItemInfo?>(null)

    /**
     * The index the dragged item occupies now; it changes with every swap, while
     * initiallyDraggedElement keeps the item as it was grabbed.
     */
    var currentIndexOfDraggedItem by mutableStateOf<Int?>(null)
        private set

    private val currentElement: LazyListItemInfo?
        get() = currentIndexOfDraggedItem?.let { index -> visibleItem(index) }

    /** How far the dragged item is drawn from its place in the list. */
    val elementDisplacement: Float?
        get() = currentElement?.let { item -> (initiallyDraggedElement?.offset ?: 0) + draggedDistance - item.offset }

    private fun visibleItem(index: Int) = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }

    private fun start(item: LazyListItemInfo) {
        initiallyDraggedElement = item
        currentIndexOfDraggedItem = item.index
    }

    fun startDragAt(index: Int) {
        visibleItem(index)?.let { start(it) }
    }

    /** Starts dragging the item under [offset] (relative to the list). */
    fun onDragStart(offset: Offset) {
        // The range includes both edges, so a y on the border of two items picks the earlier one.
        lazyListState.layoutInfo.visibleItemsInfo
            .firstOrNull { offset.y.toInt() in it.offset..(it.offset + it.size) }
            ?.let { start(it) }
    }

    fun onDragInterrupted() {
        draggedDistance = 0f
        currentIndexOfDraggedItem = null
        initiallyDraggedElement = null
    }

    /** Moves the dragged item by [offset]; once it covers another item, the two swap places. */
    fun onDrag(offset: Offset) {
        draggedDistance += offset.y
        val initial = initiallyDraggedElement ?: return
        val hovered = currentElement ?: return
        // The top and bottom edges of the dragged item as drawn. For example, grabbed at offset 0
        // with size 100 and dragged 60, it spans 60 to 160.
        val startOffset = initial.offset + draggedDistance
        val endOffset = initial.offset + initial.size + draggedDistance
        val target = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { item ->
            item.index != hovered.index && if (startOffset > hovered.offset) {
                item.index > hovered.index && endOffset > item.offset + item.size / 2
            } else {
                item.index < hovered.index && startOffset < item.offset + item.size / 2
            }
        } ?: return
        // The caller reorders its data first; only then does the dragged item take the target's
        // index.
        onMove(hovered.index, target.index)
        currentIndexOfDraggedItem = target.index
    }

    /** How far the dragged item reaches beyond the visible part of the list (0 when it doesn't). */
    fun checkForOverScroll(): Float {
        val initial = initiallyDraggedElement ?: return 0f
        val startOffset = initial.offset + draggedDistance
        val endOffset = initial.offset + initial.size + draggedDistance
        val info = lazyListState.layoutInfo
        return when {
            // A downward drag returns how far the bottom edge is past the viewport end: bottom
            // 1100 and end 1000 give 100. An upward drag returns a negative amount past the start.
            draggedDistance > 0 -> (endOffset - info.viewportEndOffset).coerceAtLeast(0f)
            draggedDistance < 0 -> (startOffset - info.viewportStartOffset).coerceAtMost(0f)
            else -> 0f
        }
    }
}

/** A [DragAndDropListState] kept across recompositions; it always calls the latest [onMove]. */
@Composable
fun rememberDragAndDropListState(listState: LazyListState, onMove: (Int, Int) -> Unit): DragAndDropListState =
    remember(listState) { DragAndDropListState(listState, onMove) }.also { it.onMove = onMove }
