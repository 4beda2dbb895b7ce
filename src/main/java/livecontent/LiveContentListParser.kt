/*
 * Decodes the served JSON into LiveContentChannel objects. Unknown keys are skipped and a missing
 * channels array gives an empty list, but each channel must have id, title and url or decoding
 * throws.
 */
package livecontent

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** A live-content channel (a live ticker): its id, title and the URL of its page. */
@Serializable
data class LiveContentChannel(val id: String, val title: String, val url: String)

/** The live-content list as served: `{"channels": [{"id", "title", "url"}, ...]}`. */
@Serializable
private class LiveContentList(val channels: List<LiveContentChannel> = emptyList())

/** Reads the live-content list; throws SerializationException when the text is no such list. */
class LiveContentListParser {
    private val json = Json { ignoreUnknownKeys = true }

    fun parse(text: String): List<LiveContentChannel> = json.decodeFromString(LiveContentList.serializer(), text).channels
}
