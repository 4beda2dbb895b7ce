// Stand-in for the push provider's service (a cloud messaging host), which can't be had here: a run hands it a message's data and it delivers them to the app as the provider would.
package push

import android.content.Context
import at.apa.pdfwlclient.push.PushMessageHandler

/** Delivers push messages to the app. */
object PushService {
    fun deliver(context: Context, data: Map<String, String>) = PushMessageHandler(context).onMessageReceived(data)
}
