/*
 * Decodes assets/client_settings.json once at construction, skipping unknown keys, and falls back
 * to a default ClientSettings when the file can't be read. getSettings and getClientSettings
 * return the same instance.
 */
package helper

import android.content.Context
import at.apa.pdfwlclient.data.model.api.ClientSettings
import java.io.IOException
import kotlinx.serialization.json.Json

/** The client settings the app holds (assets/client_settings.json; defaults when missing). */
class ClientSettingsHelper(context: Context) {

    private val settings: ClientSettings = try {
        context.assets.open("client_settings.json").bufferedReader().use {
            Json { ignoreUnknownKeys = true }.decodeFromString<ClientSettings>(it.readText())
        }
    } catch (e: IOException) {
        ClientSettings()
    }

    fun getClientSettings(): ClientSettings = settings

    fun getSettings(): ClientSettings = getClientSettings()
}
