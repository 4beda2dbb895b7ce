/*
 * Lays out the edit-pins dialog body inside the card's column: a centred title, the draggable pin
 * list and a close button. It keeps no state of its own and only passes the state and callbacks
 * created by EditPinsDialog on to the list items and the long-press detector.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import at.apa.pdfwlclient.whitelabel.R
import draganddrop.DragAndDropListState

class EditPinsDialogContent(
    private val feedback: HapticFeedback,
    private val dragAndDropListState: DragAndDropListState,
    private val onDragCallback: (PointerInputChange, Offset) -> Unit,
    private val list: SnapshotStateList<String>,
    private val onListChanged: (List<String>) -> Unit,
    private val onDismiss: () -> Unit
) {

    @Composable
    fun Content(column: ColumnScope) {
        // The long-press detector sits on the whole LazyColumn, so pressing and holding anywhere
        // on a row starts a drag, besides the handle in each row.
        val modifier = Modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                LongPressDragHandler(
                    feedback,
                    dragAndDropListState,
                    onDragCallback
                ).run(this)
            }
        // The column scrolls with the same LazyListState the drag state holds, so autoscroll in
        // handleDragChange moves this list.
        val state = dragAndDropListState.lazyListState
        column.run {
            Text(
                text = stringResource(R.string.dorlanor_edit_pins_dialog_title),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )

            Spacer(Modifier.size(16.dp))

            LazyColumn(
                modifier = modifier,
                state = state
            ) {
                // The state list serves both as the items and as the list that removal edits;
                // onDismiss is passed as onEmpty so removing down to the last pin closes the
                // dialog.
                editPinsListItems(
                    sections = list,
                    dragAndDropListState = dragAndDropListState,
                    onDragCallback = onDragCallback,
                    list = list,
                    onListChanged = onListChanged,
                    onEmpty = onDismiss
                )
            }

            // align(Alignment.End) needs ColumnScope, which is why Content receives the column and
            // runs inside it.
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.align(Alignment.End),
                colors = ButtonDefaults.textButtonColors(
                    contentColor = colorResource(R.color.accent),
                ),
            ) {
                Text(stringResource(R.string.dorlanor_edit_pins_dialog_close))
            }

        }
    }
}
