package at.apa.pdfwlclient.audio.tts

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The text-to-speech player's service; while it runs, an article is read aloud. */
class TTSAudioService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
