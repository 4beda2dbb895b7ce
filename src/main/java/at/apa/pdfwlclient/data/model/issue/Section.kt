/*
 * A Room row for one section of an issue, keyed by issue and section id and deleted with its
 * issue. Its newsItemList is @Ignore'd, so it is never saved and stays empty on loaded rows until
 * code sets it.
 */
package at.apa.pdfwlclient.data.model.issue

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore

/** A section (ressort) of a sub issue with its news items. */
@Entity(
    tableName = "section",
    primaryKeys = ["owningIssueId", "id"],
    foreignKeys = [ForeignKey(entity = Issue::class, parentColumns = ["id"], childColumns = ["owningIssueId"], onDelete = ForeignKey.CASCADE)]
)
class Section {
    var id: String = ""
    var owningIssueId: String = ""
    var subIssueId: String? = null
    var position: Int = 0
    var name: String? = null
    var directory: String? = null
    var sectionXml: String? = null
    var complete: Boolean = false

    @Ignore
    var newsItemList: List<NewsItem> = emptyList()
}
