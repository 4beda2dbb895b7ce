/*
 * Wraps the payment product lookup for one mutation shortcut as a suspend function that logs the
 * shortcut and returns the API result.
 */
package app.datamanager

import logging.AppLog

data class GetPaymentProductsCoroutine(
	val mutationShortcut: String,
	val dataManager: DataManager,
) : (suspend () -> Any?) {
	override suspend fun invoke(): Any? {
		AppLog.debug("DataManager -> getPaymentProductsForMutation mutationShortcut: $mutationShortcut")
		return dataManager.apiService.getPaymentProductsForMutation(mutationShortcut)
	}
}
