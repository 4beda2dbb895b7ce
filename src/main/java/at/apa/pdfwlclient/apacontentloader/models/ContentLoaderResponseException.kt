package at.apa.pdfwlclient.apacontentloader.models

import app.model.IssueItem

/** The server answered an item's download with HTTP status [code]. */
class ContentLoaderResponseException(message: String, val item: IssueItem, val code: Int) : Exception(message)
