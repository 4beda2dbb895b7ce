/*
 * Builds a dialog in code: a toolbar with the device_info menu above a selectable text of the
 * given lines, and an OK button that only closes it.
 */
package util

import android.content.Context
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import at.apa.pdfwlclient.whitelabel.R

/** Shows the device's data in a dialog whose toolbar offers sharing (menu_share). */
object DeviceInfoHelper {
    fun showDeviceInfo(context: Context, onMenuItemClick: (MenuItem) -> Boolean, vararg lines: String): AlertDialog {
        val toolbar = Toolbar(context).apply {
            setTitle(R.string.device_info_title)
            inflateMenu(R.menu.device_info)
            // The caller's result goes back to the toolbar, where true marks the click as handled.
            setOnMenuItemClickListener { onMenuItemClick(it) }
        }
        val text = TextView(context).apply {
            text = lines.joinToString("\n")
            // These padding values are pixels, not dp.
            setPadding(48, 24, 48, 24)
            setTextIsSelectable(true)
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(text)
        }
        // show() both builds and displays the dialog; returning it lets the caller dismiss it.
        return AlertDialog.Builder(context).setView(content).setPositiveButton(android.R.string.ok, null).show()
    }
}
