/*
 * Builds a single dropdown menu entry whose text and trailing icon come from
 * DorlaNorComposableSingletons. Both states belong to the caller and are only written here.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import dorlanor.DorlaNorComposableSingletons

internal class DropdownMenuContent(
    private val editPinsMenuState: MutableState<Boolean>,
    private val expanded: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.Content() {
        DropdownMenuItem(
            text = DorlaNorComposableSingletons.menuItemText,
            onClick = { onMenuItemClick(editPinsMenuState, expanded) },
            trailingIcon = DorlaNorComposableSingletons.menuItemTrailingIcon
        )
    }

    private fun onMenuItemClick(
        editPinsMenuState: MutableState<Boolean>,
        expanded: MutableState<Boolean>
    ) {
        // A click first makes the edit-pins overlay visible and then collapses the menu, so one
        // tap both opens the overlay and closes the dropdown.
        setOverlayVisible(editPinsMenuState, true)
        setMenuExpanded(expanded, false)
    }
}
