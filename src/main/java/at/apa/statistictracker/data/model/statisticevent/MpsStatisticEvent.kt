/*
 * Holds one serializable statistics event: three required identifiers, a platform and local
 * timestamp captured when the object is built, and many optional mutable fields that callers fill
 * in afterwards. copyEvent duplicates an event so its fields can be changed separately, and
 * toString prints every property except caller.
 */
package at.apa.statistictracker.data.model.statisticevent

import at.apa.statistictracker.data.model.Platform
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.Serializable
import platform.currentPlatform

/**
 * Defaults are evaluated on each construction, so the timestamp records creation time in the
 * system's default zone. LocalDateTime holds no offset, so none is stored. Every var is in the
 * primary constructor, so setting one changes equals and hashCode.
 */
@Serializable
data class MpsStatisticEvent(
    val appKey: String,
    val deviceId: String,
    val eventName: String,
    val upPlatform: Platform = currentPlatform(),
    val timestamp: LocalDateTime = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()),
    var clientVersion: String? = null,
    var articleCharacterCount: Int? = null,
    var articleCID: String? = null,
    var articleId: String? = null,
    var articleTitle: String? = null,
    var articleChapter: String? = null,
    var caller: String? = null,
    var contentUrl: String? = null,
    var issueDate: String? = null,
    var issueId: String? = null,
    var issueMutation: String? = null,
    var issueName: String? = null,
    var pageChapter: String? = null,
    var pageCID: String? = null,
    var pageId: String? = null,
    var pageNr: String? = null,
    var pagePosition: String? = null,
    var retentionTime: Int? = null,
    var readingRate: Float? = null,
    var subissueDate: String? = null,
    var subissueId: String? = null,
    var subissueMutation: String? = null,
    var subissueName: String? = null,
    var upRegion: String? = null,
    var upLoggedIn: Boolean? = null,
    var upFreedaysActive: Boolean? = null,
    var widgetName: String? = null
) : StatisticEvent() {

    /**
     * A call with only the three strings picks this constructor over the primary one, because it
     * needs no defaults. It fills platform and timestamp the same way.
     */
    constructor(appKey: String, deviceId: String, eventName: String) : this(
        appKey,
        deviceId,
        eventName,
        currentPlatform(),
        Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    )

    /**
     * copy() with no arguments keeps the original timestamp instead of taking a new one. Setting a
     * var on the result leaves this event unchanged.
     */
    override fun copyEvent(): MpsStatisticEvent = copy()

    // caller is not part of the printed form
    override fun toString(): String =
        "MpsStatisticEvent(appKey='$appKey', deviceId='$deviceId', eventName='$eventName', upPlatform=$upPlatform" +
            ", timestamp=$timestamp, clientVersion=$clientVersion, articleCharacterCount=$articleCharacterCount" +
            ", articleCID=$articleCID, articleId=$articleId, articleTitle=$articleTitle, articleChapter=$articleChapter" +
            ", contentUrl=$contentUrl, issueDate=$issueDate, issueId=$issueId, issueMutation=$issueMutation" +
            ", issueName=$issueName, pageChapter=$pageChapter, pageCID=$pageCID, pageId=$pageId, pageNr=$pageNr" +
            ", pagePosition=$pagePosition, retentionTime=$retentionTime, readingRate=$readingRate" +
            ", subissueDate=$subissueDate, subissueId=$subissueId, subissueMutation=$subissueMutation" +
            ", subissueName=$subissueName, upRegion=$upRegion, upLoggedIn=$upLoggedIn" +
            ", upFreedaysActive=$upFreedaysActive, widgetName=$widgetName)"
}
