/*
 * Unregisters this device from a bookmark list as a suspend function: the register id is wrapped
 * in a request body and sent together with the list id.
 */
package app.datamanager

import at.apa.pdfwlclient.data.model.api.BookmarkListRegisterRequest
import app.content.logVerbose
import logging.AppLog

data class UnregisterBookmarkListCoroutine(
	val registerId: String,
	val bookmarkListId: String, val dataManager: DataManager
) : (suspend () -> Unit) {
	override suspend fun invoke() {
		val request = BookmarkListRegisterRequest(registerId)
		AppLog.logVerbose("DataManager -> unregisterDeviceForBookmarkList (bookmarkListId=$bookmarkListId, request=$request)")

		dataManager.apiService.unregisterDeviceForBookmarkList(bookmarkListId, request)
	}
}
