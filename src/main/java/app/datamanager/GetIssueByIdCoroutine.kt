/*
 * Wraps an issue lookup by id as a suspend function that logs, then returns the API result.
 */
package app.datamanager

import logging.AppLog

data class GetIssueByIdCoroutine(val issueId: String, val dataManager: DataManager) :
	(suspend () -> Any?) {
	override suspend fun invoke(): Any? {
		AppLog.debug("DataManager -> getIssueById (issueId=$issueId)")
		return dataManager.apiService.getIssueById(issueId)
	}
}
