// Stand-in for the Radaee PDF SDK's plugin callback (the SDK can't be had): tells a listener that the reader closed.
package com.radaee.util

/** The reader's events, handed to the listener the app set. */
class RadaeePluginCallback private constructor() {

    /** Told when the reader has closed. */
    fun interface PDFReaderListener {
        fun didCloseReader()
    }

    private var listener: PDFReaderListener? = null

    fun setListener(listener: PDFReaderListener?) {
        this.listener = listener
    }

    fun didCloseReader() {
        listener?.didCloseReader()
    }

    companion object {
        private val instance = RadaeePluginCallback()

        @JvmStatic
        fun getInstance(): RadaeePluginCallback = instance
    }
}
