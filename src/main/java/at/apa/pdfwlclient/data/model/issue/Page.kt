/*
 * A Room row for one page of an issue, keyed by issue and page id and deleted with its issue.
 * blockList is stored in the row, but newsItemList is @Ignore'd: it is never saved and stays empty
 * on every page Room loads until code sets it.
 */
package at.apa.pdfwlclient.data.model.issue

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore

/** A page of a sub issue; its blocks are the areas that link to news items. */
@Entity(
    tableName = "page",
    primaryKeys = ["owningIssueId", "id"],
    foreignKeys = [ForeignKey(entity = Issue::class, parentColumns = ["id"], childColumns = ["owningIssueId"], onDelete = ForeignKey.CASCADE)]
)
class Page {
    var id: String = ""
    var owningIssueId: String = ""
    var subIssueId: String? = null
    var number: Int = 0
    var directory: String? = null
    var pageXml: String? = null
    var thumbnail: String? = null
    var complete: Boolean = false
    var blockList: List<Block> = emptyList()

    @Ignore
    var newsItemList: List<NewsItem> = emptyList()
}
