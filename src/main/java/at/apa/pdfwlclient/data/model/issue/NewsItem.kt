/*
 * A Room row for one news item of an issue, deleted with its issue. The key of issue, owner and id
 * lets the same item id be stored once for each page or section it was read from. addOnList is
 * kept in the row itself, which Room stores only through a type converter.
 */
package at.apa.pdfwlclient.data.model.issue

import androidx.room.Entity
import androidx.room.ForeignKey

/** An article; [ownerId] is the page or section it was read from. */
@Entity(
    tableName = "news_item",
    primaryKeys = ["owningIssueId", "ownerId", "id"],
    foreignKeys = [ForeignKey(entity = Issue::class, parentColumns = ["id"], childColumns = ["owningIssueId"], onDelete = ForeignKey.CASCADE)]
)
class NewsItem {
    var id: String = ""
    var owningIssueId: String = ""
    var ownerId: String = ""
    var position: Int = 0
    var title: String? = null
    var lead: String? = null
    var pageId: String? = null
    var pageNumber: Int = 0
    var sectionId: String? = null
    var directory: String? = null
    var parsedFromSectionXml: Boolean = false
    var bookmarked: Boolean = false
    var addOnList: List<AddOn> = emptyList()
}
