package at.apa.pdfwlclient.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The loading indicator of the app's screens. */
class TintedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs)
