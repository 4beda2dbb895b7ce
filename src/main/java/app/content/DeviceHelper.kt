/*
 * Returns a random UUID made on the first call and saved to private preferences; every later call
 * reads the saved value back.
 */
package app.content

import android.content.Context
import java.util.UUID

/** The id this installation identifies itself with; made once and kept. */
class DeviceHelper(private val context: Context) {

    fun deviceId(): String {
        val prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE)
        return prefs.getString("deviceId", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("deviceId", it).apply()
        }
    }
}
