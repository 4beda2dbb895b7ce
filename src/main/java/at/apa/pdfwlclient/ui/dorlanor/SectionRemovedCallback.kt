/*
 * Remove callback for the pin rows: it removes the first entry equal to the name, reports a copy
 * of the list and may close the dialog through onEmpty.
 */
package at.apa.pdfwlclient.ui.dorlanor

import androidx.compose.runtime.snapshots.SnapshotStateList

class SectionRemovedCallback(
    private val list: SnapshotStateList<String>,
    private val onListChanged: (List<String>) -> Unit,
    private val onEmpty: () -> Unit
) : (String) -> Unit {
    override fun invoke(sectionName: String) {
        list.remove(sectionName)
        onListChanged(list.toList())
        // Closes once only a single section is left
        if (list.size - 1 == 0) {
            onEmpty()
        }
    }
}
