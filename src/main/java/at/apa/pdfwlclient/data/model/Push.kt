/*
 * Data class equality, hashCode and copy cover only the constructor fields, so pushType, which is
 * set after construction, never affects them.
 */
package at.apa.pdfwlclient.data.model

/** A push message about an issue; a background push downloads the issue. */
data class Push(
    val message: String,
    val issueId: String,
    val image: String,
    val notificationId: Int = 0,
) {
    var pushType: String? = null
}
