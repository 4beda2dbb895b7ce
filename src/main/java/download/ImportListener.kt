/*
 * The parsers an importer needs for a downloaded issue's files. Issue, page and section files each
 * yield their model or null, while DorlaNor files yield a list of groups.
 */
package download

import at.apa.pdfwlclient.data.model.issue.DorlaNorGroup
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import java.io.File

/** Reads the XML files of a downloaded issue for the importer. */
interface ImportListener {
    fun readIssue(file: File): Issue?
    fun readPage(file: File): Page?
    fun readSection(file: File): Section?
    fun readDorlaNor(file: File, subIssueId: String, owningIssueId: String?): List<DorlaNorGroup>
}
