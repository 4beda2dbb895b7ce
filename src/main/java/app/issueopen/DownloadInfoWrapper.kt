package app.issueopen

import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper

/** An issue to download: its details and whether the download runs in the background. */
data class DownloadInfoWrapper(val issueDetails: IssueDetailsResponseWrapper, val isBackgroundDownload: Boolean)
