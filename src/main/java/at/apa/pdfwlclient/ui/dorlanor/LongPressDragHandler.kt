/*
 * Starts list drags after a long press, then routes each drag step to the shared drag callback;
 * end and cancel both call onDragInterrupted, so either way the drag finishes the same way.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import draganddrop.DragAndDropListState

class LongPressDragHandler(
    private val feedback: HapticFeedback,
    private val dragAndDropListState: DragAndDropListState,
    private val onDragCallback: (PointerInputChange, Offset) -> Unit
) {

    suspend fun run(scope: PointerInputScope) {
        // onDragStart receives the press position, not a row index as with the handle in
        // EditPinItem, and marks the start with haptic feedback.
        scope.detectDragGesturesAfterLongPress(
            onDragStart = { offset ->
                feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                dragAndDropListState.onDragStart(offset)
            },
            onDragEnd = { dragAndDropListState.onDragInterrupted() },
            onDragCancel = { dragAndDropListState.onDragInterrupted() },
            onDrag = { change, offset -> onDragCallback(change, offset) }
        )
    }
}
