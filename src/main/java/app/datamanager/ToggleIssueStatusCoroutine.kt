/*
 * Wraps toggling an issue's status as a suspend function that logs the id and returns the API
 * result.
 */
package app.datamanager

import logging.AppLog

data class ToggleIssueStatusCoroutine(val issueId: String, val dataManager: DataManager) :
	(suspend () -> Any?) {
	override suspend fun invoke(): Any? {
		AppLog.debug("DataManager -> toggleIssueStatus ($issueId)")

		return dataManager.apiService.toggleIssueStatus(issueId)
	}
}
