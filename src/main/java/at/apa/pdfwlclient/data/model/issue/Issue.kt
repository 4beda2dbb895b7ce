/*
 * One class serves both as the server's JSON model and as the issue table. Room stores every field
 * except subIssueList, which is marked both Ignore and Transient, so neither JSON nor the database
 * fills it. It stays empty until code sets it after reading the issue XML.
 */
package at.apa.pdfwlclient.data.model.issue

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.content.DateSerializer
import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * An issue of the newspaper, as the server describes it and as it is stored once downloaded.
 * Its sub issues, with their pages and sections, are read from the issue XML.
 */
@Serializable
@Entity(tableName = "issue")
class Issue {
    @PrimaryKey
    var id: String = ""
    var name: String = ""
    var zipBytes: Long = 0
    var thumbnailUrl: String? = null
    var readable: Boolean = false
    var isFullyDownloaded: Boolean = false
    /** One of the BookmarkDataSource.STATE_* values. */
    var downloadState: Long = 0
    /**
     * In JSON, saveDate goes through DateSerializer; in the database, MpsRoomDb's converter stores
     * it as epoch milliseconds.
     */
    @Serializable(with = DateSerializer::class)
    var saveDate: Date? = null
    var banderoleUrl: String? = null
    var width: Int = 0
    var height: Int = 0
    var bezugsArt: String? = null
    var statsId: String? = null
    var newsItemCount: Int = 0
    var pageCount: Int = 0
    var hasDorlaNor: Boolean = false
    var logoUrl: String? = null
    var issueInfo: String? = null

    @Ignore
    @Transient
    var subIssueList: List<SubIssue> = emptyList()

    /** The server's name for [id]. */
    val issueId: String get() = id

    /**
     * Lists only the identifying, size and download fields; the URLs, counts and statistics fields
     * are left out.
     */
    override fun toString() = "Issue(id=$id, name=$name, zipBytes=$zipBytes, readable=$readable, isFullyDownloaded=$isFullyDownloaded)"
}
