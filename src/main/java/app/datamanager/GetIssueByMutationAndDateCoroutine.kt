/*
 * Wraps an issue lookup by mutation shortcut and optional date as a suspend function that logs
 * both and returns the API result.
 */
package app.datamanager

import logging.AppLog

data class GetIssueByMutationAndDateCoroutine(
	val mutationShortcut: String,
	val date: String?, val dataManager: DataManager
) : (suspend () -> Any?) {
	override suspend fun invoke(): Any? {
		AppLog.debug("DataManager -> getIssueByMutationAndDate (mutationShortcut=$mutationShortcut, date=$date)")
		return dataManager.apiService.getIssueByMutationAndDate(mutationShortcut, date)
	}
}
