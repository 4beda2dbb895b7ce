/*
 * Signs the user in. A tap on the login button reads both fields into AboCredentials, shows the
 * spinner and, in a coroutine bound to the activity's lifecycle, has VerifyLoginCoroutine check
 * them. The login helper gets the result, and the screen then closes. A RetrofitException shows a
 * dialog instead, and the spinner is hidden either way.
 */
package at.apa.pdfwlclient.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.datamanager.VerifyLoginCoroutine
import app.viewbinding.FragmentLoginBinding
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.api.AboCredentials
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.whitelabel.R
import kotlinx.coroutines.launch

/** The login screen: the server verifies the user name and password, then the user is signed in. */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FragmentLoginBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        val app = APAWlApp.get(this).appComponent()
        binding.loginButton.setOnClickListener {
            val credentials = AboCredentials(binding.loginUsername.text.toString(), binding.loginPassword.text.toString())
            binding.progressLoading.visibility = View.VISIBLE
            lifecycleScope.launch {
                try {
                    // finish runs only if both verification and onLoginVerified return without
                    // throwing, so a failed login keeps the screen open for another try.
                    app.loginHelper.onLoginVerified(VerifyLoginCoroutine(credentials, app.dataManager, app.loginHelper)())
                    finish()
                } catch (e: RetrofitException) {
                    // Reading the error body may itself throw or carry no message; runCatching
                    // turns both into null, so the stock failure text is shown.
                    val message = runCatching { e.getErrorBody()?.message }.getOrNull() ?: getString(R.string.login_failed)
                    AlertDialog.Builder(this@LoginActivity).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
                } finally {
                    binding.progressLoading.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, LoginActivity::class.java)
    }
}
