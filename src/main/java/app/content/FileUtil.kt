/*
 * Maps each issue to its own folder under the internal files directory and keeps downloads in a
 * cache folder. Folders are created whenever they are asked for. Used space is found by walking
 * the issue folders.
 */
package app.content

import android.content.Context
import java.io.File

/** Where issues and downloads live on disk, and how much room they take. */
class FileUtil(private val context: Context) {

    /** Bytes still free where issues are stored. */
    val freeSpace: Long get() = context.filesDir.usableSpace

    private val issuesDir: File get() = File(context.filesDir, "issues")

    /** The directory of an issue's files, created if missing. */
    fun getIssueDir(issueId: String): File = File(issuesDir, issueId).apply { mkdirs() }

    fun getIssueDirectory(issueId: String?): String = getIssueDir(issueId.orEmpty()).path

    /** Where downloaded zips wait to be unzipped. */
    fun getDownloadDir(): File = File(context.cacheDir, "downloads").apply { mkdirs() }

    /** Bytes taken by all stored issues. */
    fun getUsedDiskSpace(): Long = issuesDir.walkBottomUp().filter { it.isFile }.sumOf { it.length() }

    /**
     * Gives 0 for a path that does not exist, as File.lastModified does.
     */
    fun getLastModified(path: String): Long = File(path).lastModified()

    fun deleteIssueFiles(issueId: String) {
        // Removes the issue folder with all its contents, so getUsedDiskSpace shrinks by their
        // sizes.
        File(issuesDir, issueId).deleteRecursively()
    }
}
