/*
 * Stores a page area as text and builds its points on demand. polygon is Transient, so it is
 * neither serialized nor restored and stays empty until initPolygon runs.
 */
package at.apa.pdfwlclient.data.model.issue

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** An area of a page, given by its corner points "x,y x,y ...", with its add-ons. */
@Serializable
class Block {
    var id: String = ""
    var pageId: String? = null
    var owningIssueId: String? = null
    var coords: String? = null
    var addOnList: List<AddOn> = emptyList()

    @Transient
    var polygon: List<Pair<Float, Float>> = emptyList()

    /** Reads [coords] into [polygon]; pairs that are not two numbers are skipped. */
    fun initPolygon() {
        // For example, "10,20 30,x 5,6,7" yields only (10, 20): the second pair fails
        // toFloatOrNull and the third has three parts. A null coords value gives an empty polygon.
        polygon = coords.orEmpty().split(' ').mapNotNull { point ->
            val xy = point.split(',')
            val x = xy.getOrNull(0)?.toFloatOrNull()
            val y = xy.getOrNull(1)?.toFloatOrNull()
            if (xy.size == 2 && x != null && y != null) x to y else null
        }
    }
}
