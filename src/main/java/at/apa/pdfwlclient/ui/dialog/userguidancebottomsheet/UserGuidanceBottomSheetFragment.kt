/*
 * A bottom sheet that fills one text from its arguments bundle and closes when its close view is
 * tapped. newInstance packs the type name, the issue count and the byte count into the arguments.
 * onCreateView reads the count and the bytes back to build the message.
 */
package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import util.FileSizeFormatter

/** A sheet that explains a feature to the user; for automatic deletion, with the downloaded issues and their size. */
class UserGuidanceBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottomsheet_user_guidance, container, false)
        // Throws IllegalStateException when the fragment was made without arguments; newInstance
        // always sets them.
        val args = requireArguments()
        // The issue count and the size string formatted from the byte count fill the placeholders
        // of the automatic-delete text.
        view.findViewById<TextView>(R.id.user_guidance_text).text = getString(
            R.string.user_guidance_automatic_delete, args.getInt(ARG_ISSUES), FileSizeFormatter.format(args.getLong(ARG_BYTES))
        )
        view.findViewById<View>(R.id.user_guidance_close).setOnClickListener { dismiss() }
        return view
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_ISSUES = "issues"
        private const val ARG_BYTES = "bytes"

        fun newInstance(type: UserGuidanceType, downloadedIssues: Int, usedBytes: Long) = UserGuidanceBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TYPE, type.name)
                putInt(ARG_ISSUES, downloadedIssues)
                putLong(ARG_BYTES, usedBytes)
            }
        }
    }
}
