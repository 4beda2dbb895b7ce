package at.apa.pdfwlclient

import android.app.Application
import timber.log.Timber

/**
 * The app's start: sets up logging, then the app's parts.
 */
class APAWlApp : Application() {
    override fun onCreate() {
        super.onCreate()
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
    }
}
