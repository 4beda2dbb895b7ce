/*
 * An exception for failed downloads that always carries a message and a non-null cause.
 */
package at.apa.pdfwlclient.data.remote.download_wrapper

class DownloadFailedException(message: String, cause: Throwable): Exception(message, cause)
