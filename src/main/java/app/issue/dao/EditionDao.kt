/*
 * Room access to sub_issue rows, always filtered by owningIssueId, so a sub issue id is looked up
 * only within its issue. updatePath stores an XML name for one sub issue and does nothing when no
 * row matches.
 */
package app.issue.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import at.apa.pdfwlclient.data.model.issue.SubIssue

/** The editions (sub issues) of the issues. */
@Dao
interface EditionDao {
    @Upsert
    suspend fun saveSubIssues(subIssues: List<SubIssue>)

    @Query("SELECT * FROM sub_issue WHERE owningIssueId = :issueId ORDER BY position")
    suspend fun getSubIssues(issueId: String): List<SubIssue>

    @Query("SELECT * FROM sub_issue WHERE owningIssueId = :issueId AND id = :id")
    suspend fun getSubIssue(issueId: String, id: String): SubIssue?

    @Query("UPDATE sub_issue SET pathOfIssueXml = :xmlName WHERE owningIssueId = :issueId AND id = :id")
    suspend fun updatePath(issueId: String, id: String, xmlName: String)
}
