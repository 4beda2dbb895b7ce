package at.apa.pdfwlclient.pdfreader

import com.radaee.util.RadaeePluginCallback

/**
 * Notifies the Radaee plugin that the reader has been closed.
 */
class CloseReaderCoroutine {
    /**
     * This is not a suspend function: the callback runs at once on the calling thread.
     */
    fun run() {
        RadaeePluginCallback.getInstance().didCloseReader()
    }
}
