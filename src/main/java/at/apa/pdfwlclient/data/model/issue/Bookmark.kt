/*
 * A Room table keyed by newsItemId, so each news item has at most one bookmark row. Issue and page
 * ids are optional.
 */
package at.apa.pdfwlclient.data.model.issue

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A news item the user keeps; name and lead find it again in an updated issue. */
@Entity(tableName = "bookmark")
class Bookmark {
    @PrimaryKey
    var newsItemId: String = ""
    var issueId: String? = null
    var pageId: String? = null
    var newsItemName: String? = null
    var newsItemLead: String? = null
}
