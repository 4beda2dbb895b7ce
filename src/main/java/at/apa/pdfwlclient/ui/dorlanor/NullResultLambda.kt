package at.apa.pdfwlclient.ui.dorlanor

/**
 * One shared function object that ignores its argument and returns null.
 */
object NullResultLambda : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
