/*
 * Sends one stats event through the API as a suspend function returning Unit, so no response
 * reaches the caller.
 */
package app.datamanager

import at.apa.pdfwlclient.data.model.api.StatsEvent
import app.content.logVerbose
import logging.AppLog

data class SendStatEventCoroutine(val event: StatsEvent, val dataManager: DataManager) :
	(suspend () -> Unit) {
	override suspend fun invoke() {
		AppLog.logVerbose("DataManager -> sendStatEvent ($event)")
		dataManager.apiService.sendStatEvent(event)
	}
}
