package at.apa.pdfwlclient.ui.dorlanor

/**
 * Shared singleton function that discards its argument and always yields null.
 */
object NullResultUnitLambda : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
