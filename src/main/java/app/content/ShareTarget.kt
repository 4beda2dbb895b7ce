/*
 * Share destinations, each named after the link or sharing key it wraps.
 */
package app.content

sealed class ShareTarget(val name: String) {
    data class ShareLink(private val key: LinkKey) :
        ShareTarget(key.name)

    data class Sharing(private val key: SharingKey) :
        ShareTarget(key.name)
}
