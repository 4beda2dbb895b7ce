/*
 * Holds a podcast's playlist for the audio player. Each Item keeps its own playback position,
 * which outside code can change only through setCurrentProgress.
 */
package at.apa.pdfwlclient.data.model

/** A podcast as the audio player plays it: its title, picture and playlist (section headers and episodes). */
class AudioPlayerObject(val title: String, val imageUrl: String?, val playListItems: List<Item>?) {

    /** A playlist entry: a section header ([isSection]) or an episode with its audio [url]. */
    class Item(val id: String, val title: String, val url: String?, val isSection: Boolean) {
        /** How far the episode was played, in milliseconds. */
        var progress: Long = 0L
            private set

        fun setCurrentProgress(progress: Long?) {
            // A null progress resets the position to 0 rather than keeping the old value, so an
            // episode with no stored position starts at the beginning.
            this.progress = progress ?: 0L
        }
    }
}
