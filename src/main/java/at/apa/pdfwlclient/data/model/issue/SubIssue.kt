/*
 * A Room row for one sub issue, keyed by issue and sub issue id and deleted with its issue. Its
 * Date and its dorlaNor list are stored in the row through Room type converters. The page and
 * section lists are @Ignore'd, so they are empty on loaded rows until code fills them;
 * PDFReaderActivity builds its page order from pageList.
 */
package at.apa.pdfwlclient.data.model.issue

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import java.util.Date

/** One part of an issue (e.g. the main paper or a supplement), with its pages and sections. */
@Entity(
    tableName = "sub_issue",
    primaryKeys = ["owningIssueId", "id"],
    foreignKeys = [ForeignKey(entity = Issue::class, parentColumns = ["id"], childColumns = ["owningIssueId"], onDelete = ForeignKey.CASCADE)]
)
class SubIssue {
    var id: String = ""
    var owningIssueId: String = ""
    var position: Int = 0
    var issueName: String? = null
    var directory: String? = null
    var thumbnailUrl: String? = null
    var issueDate: Date? = null
    var mutationShortcut: String? = null
    var contentType: String? = null
    var pathOfIssueXml: String? = null
    var dorlaNor: List<DorlaNorGroup> = emptyList()

    @Ignore
    var pageList: List<Page> = emptyList()

    @Ignore
    var sectionList: List<Section> = emptyList()
}
