/*
 * Wraps the previous issue id lookup for one issue as a suspend function returning the API result.
 */
package app.datamanager

import logging.AppLog

data class GetPreviousIssueIdsCoroutine(val issueId: String, val dataManager: DataManager) :
	(suspend () -> Any?) {
	override suspend fun invoke(): Any? {
		AppLog.debug("DataManager -> getPreviousIssueIds (issueId=$issueId)")
		return dataManager.apiService.getPreviousIssueIds(issueId)
	}
}
