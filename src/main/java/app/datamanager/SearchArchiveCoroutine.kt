/*
 * Wraps an archive search as a suspend function that logs the request's string form, then returns
 * the API result.
 */
package app.datamanager

import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest
import logging.AppLog

data class SearchArchiveCoroutine(val request: ArchiveCriteriaRequest, val dataManager: DataManager) :
    (suspend () -> Any?) {
    override suspend fun invoke(): Any? {
        AppLog.debug("DataManager -> searchArchive ($request)")
        return dataManager.apiService.searchArchive(request)
    }
}
