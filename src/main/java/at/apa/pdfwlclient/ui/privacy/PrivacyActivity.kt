/*
 * Shows the consent screen; start opens it with a flag saying whether the consent SDK is ready.
 * onCreate sets up both buttons from a list of id and answer pairs. They are visible only when the
 * flag is set, and a tap passes true for accept or false for decline to ConsentSdk.answer and
 * closes the screen.
 */
package at.apa.pdfwlclient.ui.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.whitelabel.R
import cmp.ConsentSdk

/** The consent layer: accept or decline the privacy purposes (offered once the consent SDK is initialised). */
class PrivacyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        // A missing extra counts as false, so both buttons stay hidden.
        val consentInitialized = intent.getBooleanExtra(EXTRA_CONSENT_INITIALIZED, false)
        listOf(R.id.privacy_accept to true, R.id.privacy_decline to false).forEach { (id, granted) ->
            findViewById<Button>(id).apply {
                visibility = if (consentInitialized) View.VISIBLE else View.GONE
                setOnClickListener {
                    ConsentSdk.answer(granted)
                    finish()
                }
            }
        }
    }

    companion object {
        private const val EXTRA_CONSENT_INITIALIZED = "consentInitialized"

        fun start(context: Context, consentInitialized: Boolean) {
            context.startActivity(Intent(context, PrivacyActivity::class.java).putExtra(EXTRA_CONSENT_INITIALIZED, consentInitialized))
        }
    }
}
