/*
 * Stored with its items inside MpsRoomDb's JSON column. toString shows only the item count, which
 * keeps logs short for large groups.
 */
package at.apa.pdfwlclient.data.model.issue

import kotlinx.serialization.Serializable

/** A group (section) of the article-tiles view of a sub issue. */
@Serializable
class DorlaNorGroup {
    var name: String = ""
    var owningIssueId: String? = null
    var position: Int = 0
    var dorlaNorItems: List<DorlaNorItem> = emptyList()

    override fun toString() = "DorlaNorGroup(name=$name, position=$position, items=${dorlaNorItems.size})"
}
