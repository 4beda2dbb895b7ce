/*
 * Maps an index to mapper applied to that element of list; indices outside list throw.
 */
package at.apa.pdfwlclient.ui.dorlanor

class IndexedListMapper(
    private val mapper: (Any?) -> Any?,
    private val list: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper(list[index])
    }
}
