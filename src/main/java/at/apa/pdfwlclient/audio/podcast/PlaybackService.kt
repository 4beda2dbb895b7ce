package at.apa.pdfwlclient.audio.podcast

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The podcast player's service; while it runs, audio is playing. */
class PlaybackService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
