/*
 * Builds and shows a drop-down reader menu whose entries are shown or hidden by feature flags,
 * forwards the chosen entry to a listener and closes itself shortly afterwards. show must run
 * first: it stores the listener and the PopupWindow in fields that the click handlers and
 * dismissPopup read later. Each click calls the listener with a ReaderMenuItem, then posts the
 * dismissal to the main looper after a fixed delay. After that dismissal the window field is
 * cleared.
 */
package at.apa.pdfwlclient.pdfreader

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.content.ViewUtil
import at.apa.pdfwlclient.whitelabel.R
import menu.ReaderMenuItem
import helper.AssetsHelper

class AdMenuPopup(
    private val context: Context,
    private val viewUtil: ViewUtil,
    private val assetsHelper: AssetsHelper
) {

    interface MenuListener {
        fun onSelect(button: ReaderMenuItem)
    }

    /**
     * The listener is called first, and the popup closes 200 ms later.
     */
    private val dismissDelayMs = 200L
    private var popupWindow: PopupWindow? = null
    /**
     * Null until show is called; the click handlers use safe calls, so they do nothing without it.
     */
    private var listener: MenuListener? = null

    fun show(
        listener: MenuListener,
        anchor: View,
        searchEnabled: Boolean,
        pureEpaperOn: Boolean,
        dorlaNorEnabled: Boolean,
        debugEnabled: Boolean
    ) {
        this.listener = listener

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.ereader_menu_popupwindow, null)
        val menuContent = popupView.findViewById<CardView>(R.id.pdfreader_popupwindow)

        // A new window is created on every call and sized to wrap the inflated content.
        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            isOutsideTouchable = true
            // Focusable plus outside-touchable lets a tap outside the menu close it; the
            // transparent background leaves the card's own drawing visible.
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Drops the menu below the anchor, shifted up by 16 dp converted to pixels through
        // viewUtil.
        popupWindow?.showAsDropDown(anchor, 0, viewUtil.dpToPx(-16f))

        val pureEpaperContainer = menuContent.findViewById<LinearLayout>(R.id.pdfreader_menu_pureepaper)
        // Whether this entry is shown comes from assetsHelper, not from a parameter; pureEpaperOn
        // only picks the icon and label.
        if (assetsHelper.isPureEpaperEnabled()) {
            pureEpaperContainer.visibility = View.VISIBLE

            val pureEpaperIcon = menuContent.findViewById<ImageView>(R.id.pdfreader_menu_pureepaper_icon)
            // When pureEpaperOn is true, the off icon and the enable text are shown; otherwise the
            // on icon and the disable text are shown.
            pureEpaperIcon.setImageResource(
                if (pureEpaperOn) {
                    R.drawable.ic_icon_media_off
                } else {
                    R.drawable.ic_icon_media_on
                }
            )

            val pureEpaperText = menuContent.findViewById<TextView>(R.id.pdfreader_menu_pureepaper_text)
            pureEpaperText.setText(
                if (pureEpaperOn) {
                    R.string.pdf_viewer_menu_pureepaper_enable
                } else {
                    R.string.pdf_viewer_menu_pureepaper_disable
                }
            )

            pureEpaperContainer.setOnClickListener(::onPurePaperClick)
        } else {
            pureEpaperContainer.visibility = View.GONE
        }

        val dorlaNorContainer = menuContent.findViewById<LinearLayout>(R.id.pdfreader_menu_dorlanor)
        // Hidden entries get no click listener, so they cannot report a selection.
        if (dorlaNorEnabled) {
            dorlaNorContainer.visibility = View.VISIBLE
            dorlaNorContainer.setOnClickListener(::onDorlaNorClick)
        } else {
            dorlaNorContainer.visibility = View.GONE
        }

        val searchContainer = menuContent.findViewById<LinearLayout>(R.id.pdfreader_menu_search)
        if (searchEnabled) {
            searchContainer.visibility = View.VISIBLE
            searchContainer.setOnClickListener(::onSearchClick)
        } else {
            searchContainer.visibility = View.GONE
        }

        val xmlPageContainer = menuContent.findViewById<LinearLayout>(R.id.pdfreader_menu_show_xml_page)
        val xmlAllContainer = menuContent.findViewById<LinearLayout>(R.id.pdfreader_menu_show_xml_all)
        val tooltipContainer = menuContent.findViewById<LinearLayout>(R.id.pdfreader_menu_show_tooltip)

        // Debug-only menu entries
        if (debugEnabled) {
            // All three debug entries depend on the single debugEnabled flag.
            xmlPageContainer.visibility = View.VISIBLE
            xmlPageContainer.setOnClickListener(::onShowXmlPageClick)

            xmlAllContainer.visibility = View.VISIBLE
            xmlAllContainer.setOnClickListener(::onShowXmlAllClick)

            tooltipContainer.visibility = View.VISIBLE
            tooltipContainer.setOnClickListener(::onShowTooltipClick)
        } else {
            xmlPageContainer.visibility = View.GONE
            xmlAllContainer.visibility = View.GONE
            tooltipContainer.visibility = View.GONE
        }
    }

    /**
     * Each handler ignores the clicked view and only sends its own fixed ReaderMenuItem.
     */
    private fun onPurePaperClick(view: View) {
        listener?.onSelect(ReaderMenuItem.PUREEPAPER)
        dismissAfter(dismissDelayMs)
    }

    private fun onDorlaNorClick(view: View) {
        listener?.onSelect(ReaderMenuItem.DORLANOR)
        dismissAfter(dismissDelayMs)
    }

    private fun onSearchClick(view: View) {
        listener?.onSelect(ReaderMenuItem.SEARCH)
        dismissAfter(dismissDelayMs)
    }

    private fun onShowXmlPageClick(view: View) {
        listener?.onSelect(ReaderMenuItem.DEBUG_XML_SHOWPAGE)
        dismissAfter(dismissDelayMs)
    }

    private fun onShowXmlAllClick(view: View) {
        listener?.onSelect(ReaderMenuItem.DEBUG_XML_SHOWALL)
        dismissAfter(dismissDelayMs)
    }

    private fun onShowTooltipClick(view: View) {
        listener?.onSelect(ReaderMenuItem.DEBUG_TEST_TOOLTIP)
        dismissAfter(dismissDelayMs)
    }

    /**
     * Posting through a main-looper Handler runs the dismissal on the UI thread after delayMs; the
     * isShowing check skips a popup that an outside tap has already closed.
     */
    private fun dismissAfter(delayMs: Long) {
        Handler(Looper.getMainLooper()).postDelayed({ dismissPopup() }, delayMs)
    }

    private fun dismissPopup() {
        popupWindow?.takeIf { it.isShowing }?.dismiss()
        // After this, popupWindow stays null until show runs again.
        popupWindow = null
    }
}
