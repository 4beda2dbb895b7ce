// Stand-in for the Radaee PDF SDK's page view (the renderer can't be had): shows the page's picture instead of rendering its PDF.
package com.radaee.reader

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import java.io.File

/** One page of the reader, shown from its picture file (full width, aspect kept). */
class PDFPageView(context: Context) : ImageView(context) {

    init {
        adjustViewBounds = true
        scaleType = ScaleType.FIT_CENTER
    }

    /** Shows [file]; a missing or unreadable picture leaves the view empty. */
    fun showPage(file: File) {
        setImageBitmap(if (file.isFile) file.inputStream().use(BitmapFactory::decodeStream) else null)
    }
}
