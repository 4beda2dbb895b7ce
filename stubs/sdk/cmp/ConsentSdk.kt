// Stand-in for the consent-management (CMP) SDK (consentmanager / Usercentrics / Didomi), which can't be had: it keeps the listener and reports the user's answer for each purpose.
package cmp

import android.content.Context

/** The CMP: initialised with a listener for the purposes' answers; its consent layer (PrivacyActivity) gives the answers. */
object ConsentSdk {
    /** The purposes the consent layer asks for. */
    val purposes = listOf("tracking")

    private var listener: ((purpose: String, granted: Boolean) -> Unit)? = null

    /** Sets the answers' [listener] and reports ready with [consentNeeded] and no consent string (none is stored here). */
    fun initialize(
        context: Context, consentNeeded: Boolean, listener: (String, Boolean) -> Unit,
        onReady: (Boolean, String?) -> Unit, onError: (Exception) -> Unit,
    ) {
        this.listener = listener
        onReady(consentNeeded, null)
    }

    /** The user's answer in the consent layer: every purpose granted or revoked. */
    fun answer(granted: Boolean) {
        purposes.forEach { listener?.invoke(it, granted) }
    }
}
