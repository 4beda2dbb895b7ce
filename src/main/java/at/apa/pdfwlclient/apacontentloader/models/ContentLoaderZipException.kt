package at.apa.pdfwlclient.apacontentloader.models

import app.model.IssueItem
import java.util.zip.ZipException

/** A downloaded item could not be unzipped. */
class ContentLoaderZipException(message: String, cause: ZipException, val item: IssueItem) : Exception(message, cause)
