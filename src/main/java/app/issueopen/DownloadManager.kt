/*
 * A single entry point: the outcome arrives through the passed callbacks, not a return value.
 */
package app.issueopen

/** Downloads an authorized issue and reports its progress to the callbacks. */
interface DownloadManager {
    fun download(downloadInfoWrapper: DownloadInfoWrapper, callbacks: DownloadCallbacks)
}
