/*
 * Adds one draggable pin row per section to a LazyColumn, with hairline dividers between rows.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.geometry.Offset
import draganddrop.DragAndDropListState

fun LazyListScope.editPinsListItems(
    sections: List<String>,
    dragAndDropListState: DragAndDropListState,
    onDragCallback: (change: PointerInputChange, dragAmount: Offset) -> Unit,
    list: SnapshotStateList<String>,
    onListChanged: (List<String>) -> Unit,
    onEmpty: () -> Unit
) {
    itemsIndexed(sections) { index, section ->
        val onRemoved = remember(list, onListChanged, onEmpty) {
            // Keyed on list, onListChanged and onEmpty, so each row keeps its removal callback
            // across recompositions until one of those three changes.
            SectionRemovedCallback(list, onListChanged, onEmpty)
        }
        // dragAndDrop lifts this row only while its index is the one being dragged.
        EditPinItem(
            modifier = Modifier.dragAndDrop(
                index,
                dragAndDropListState
            ),
            index = index,
            dragAndDropListState = dragAndDropListState,
            onDragCallback = onDragCallback,
            sectionName = section,
            onPinRemoved = onRemoved
        )

        // No divider under the last row: with three sections, rows 0 and 1 get one and row 2 does
        // not.
        if (index != list.size - 1) {
            HorizontalDivider(thickness = Dp.Hairline)
        }
    }
}
