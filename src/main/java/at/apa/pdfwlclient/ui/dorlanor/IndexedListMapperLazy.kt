/*
 * Returns mapper's result for list[index]; any index outside list throws
 * IndexOutOfBoundsException.
 */
package at.apa.pdfwlclient.ui.dorlanor

class IndexedListMapperLazy(
    private val mapper: (Any?) -> Any?,
    private val list: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper(list[index])
    }
}
