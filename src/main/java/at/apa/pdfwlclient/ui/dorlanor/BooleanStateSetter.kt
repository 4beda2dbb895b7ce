/*
 * Adapts a MutableState<Boolean> into a plain callback that writes each value through
 * setSheetFlag.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.runtime.MutableState

internal class BooleanStateSetter(
    private val state: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        onToggle(value)
    }

    internal fun onToggle(value: Boolean) {
        setSheetFlag(state, value)
    }

}
