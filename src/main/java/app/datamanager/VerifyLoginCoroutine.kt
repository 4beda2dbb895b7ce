/*
 * Verifies a login as a suspend function: credentials are prepared via the data manager and login
 * helper, then sent, and the user info response is returned.
 */
package app.datamanager

import at.apa.pdfwlclient.data.model.api.AboCredentials
import at.apa.pdfwlclient.data.model.api.AboUserInfoResponse
import app.content.logVerbose
import helper.LoginHelper
import logging.AppLog

data class VerifyLoginCoroutine(
	val credentials: AboCredentials,
	val dataManager: DataManager,
	private val loginHelper: LoginHelper
) : (suspend () -> AboUserInfoResponse) {
	override suspend fun invoke(): AboUserInfoResponse {
		AppLog.logVerbose("DataManager -> verifyLogin ($credentials)")
		dataManager.prepareCredentials(credentials, loginHelper)
		// With an access token present, the password is cleared on a copy, leaving the original
		// credentials unchanged.
		return if (credentials.accessToken.isNullOrEmpty()) {
			dataManager.apiService.verifyLogin(credentials)
		} else {
			dataManager.apiService.verifyLogin(credentials.copy(password = null))
		}
	}
}
