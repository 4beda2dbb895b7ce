/*
 * Serializable queue entry for one downloadable item. Its accessor functions expose its own fields
 * and, through details, issue data with fallbacks when details is null.
 */
package app.model

import at.apa.pdfwlclient.data.model.issue.Issue
import kotlinx.serialization.Serializable

/**
 * One downloadable item (a zip) of an issue in the download queue: the issue itself, a sub
 * issue, a page or a section. [groupId] is the issue id. [contentLength] stays null until the item
 * is downloaded. The functions give the importer what it reads of the item and of the issue
 * details ([details]) it was built from.
 */
@Serializable
class IssueItem(
    val issueName: String,
    val groupId: String?,
    val itemId: String,
    val url: String,
    val type: String,
    val xmlName: String? = null,
    val isBackground: Boolean = false,
    var contentLength: Long? = null,
    var paused: Boolean = false,
    var groupPriority: Int? = null,
    var itemPriority: Int = 0,
    val details: Issue? = null,
) {
    /**
     * key() is the groupId and can be null; id(), type() and xmlName() return their fields
     * unchanged.
     */
    fun key(): String? = groupId
    fun id(): String = itemId
    fun type(): String = type
    fun xmlName(): String? = xmlName
    fun thumbnailUrl(): String? = details?.thumbnailUrl
    fun banderoleUrl(): String? = details?.banderoleUrl
    /**
     * Without details the numeric accessors give 0, hasDorlaNor gives false and the text accessors
     * give null.
     */
    fun width(): Int = details?.width ?: 0
    fun height(): Int = details?.height ?: 0
    fun bezugsArt(): String? = details?.bezugsArt
    fun statsId(): String? = details?.statsId
    fun newsItemCount(): Int = details?.newsItemCount ?: 0
    fun pageCount(): Int = details?.pageCount ?: 0
    fun hasDorlaNor(): Boolean = details?.hasDorlaNor ?: false
    fun logoUrl(): String? = details?.logoUrl
    fun issueInfo(): String? = details?.issueInfo

    /**
     * Leaves out url, issueName, priorities and details.
     */
    override fun toString() = "IssueItem($type $itemId of $groupId, xml=$xmlName, contentLength=$contentLength, paused=$paused)"
}
