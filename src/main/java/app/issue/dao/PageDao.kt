/*
 * Room access to one issue's page rows: getPages lists them by page number, and getPage finds one
 * by id within the issue or returns null.
 */
package app.issue.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import at.apa.pdfwlclient.data.model.issue.Page

@Dao
interface PageDao {
    @Upsert
    suspend fun savePages(pages: List<Page>)

    @Query("SELECT * FROM page WHERE owningIssueId = :issueId ORDER BY number")
    suspend fun getPages(issueId: String): List<Page>

    @Query("SELECT * FROM page WHERE owningIssueId = :issueId AND id = :id")
    suspend fun getPage(issueId: String, id: String): Page?
}
