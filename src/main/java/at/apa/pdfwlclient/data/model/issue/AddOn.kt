/*
 * Every field is nullable and unset by default. Add-ons travel as JSON inside a Block's addOnList
 * through MpsRoomDb's converter, so adding a field needs no table change.
 */
package at.apa.pdfwlclient.data.model.issue

import kotlinx.serialization.Serializable

/** Media attached to a block or news item (an image, a video, a link). */
@Serializable
class AddOn {
    var type: String? = null
    var url: String? = null
    var filename: String? = null
    var blockId: String? = null
    var blockPageId: String? = null
    var owningIssueId: String? = null
    var directory: String? = null
    var newsItemId: String? = null
    var newItemOwnerId: String? = null
}
