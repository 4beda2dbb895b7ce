/*
 * Extracts a downloaded zip into a folder, rebuilding its folder structure and copying the bytes
 * of each file entry.
 */
package app.content

import java.io.File
import java.util.zip.ZipFile

/** Unzips downloaded issue items. */
object ZipUtil {

    /** Extracts every entry of [zip] below [destDir]; a file that is no zip throws ZipException. */
    fun unzip(zip: File, destDir: File) {
        ZipFile(zip).use { zipFile ->
            for (entry in zipFile.entries()) {
                val target = File(destDir, entry.name)
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    // Parent folders are made first, because an archive need not list a file's
                    // directories before the file itself.
                    target.parentFile?.mkdirs()
                    zipFile.getInputStream(entry).use { input -> target.outputStream().use { input.copyTo(it) } }
                }
            }
        }
    }
}
