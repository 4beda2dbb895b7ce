/*
 * Wraps payment verification as a suspend function that logs the request at verbose level and
 * returns the API result.
 */
package app.datamanager

import at.apa.pdfwlclient.data.model.api.VerifyPaymentRequest
import app.content.logVerbose
import logging.AppLog

data class VerifyPaymentCoroutine(val request: VerifyPaymentRequest, val dataManager: DataManager) :
	(suspend () -> Any?) {
	override suspend fun invoke(): Any? {
		AppLog.logVerbose("DataManager -> verifyPayment ($request)")
		return dataManager.apiService.verifyPayment(request)
	}
}
