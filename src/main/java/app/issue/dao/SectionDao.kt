/*
 * Room access to one issue's section rows: getSections lists them by position, and getSection
 * finds one by id within the issue or returns null.
 */
package app.issue.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import at.apa.pdfwlclient.data.model.issue.Section

@Dao
interface SectionDao {
    @Upsert
    suspend fun saveSections(sections: List<Section>)

    @Query("SELECT * FROM section WHERE owningIssueId = :issueId ORDER BY position")
    suspend fun getSections(issueId: String): List<Section>

    @Query("SELECT * FROM section WHERE owningIssueId = :issueId AND id = :id")
    suspend fun getSection(issueId: String, id: String): Section?
}
