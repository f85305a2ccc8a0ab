/*
 * Builds a plain-text diagnostic report for one path. describePath turns the path into a File
 * through FileSystem and takes the file section from describeFile. It then searches the image and
 * video media providers for entries with the same file name and adds them under a second section
 * only when any were found. Both public methods return the report text paired with the MD5 hash,
 * which is null when the file is missing or hashing fails.
 */
package ru.yandex.blackwolf.utils

import android.content.ContentResolver
import android.provider.MediaStore

import java.io.File
import java.io.IOException

import javax.inject.Inject

import ru.yandex.blackwolf.autoupload.observer.MediaContent
import ru.yandex.blackwolf.util.ArrayUtils2
import ru.yandex.blackwolf.util.DateUtils2
import ru.yandex.blackwolf.util.FileSystem
import ru.yandex.blackwolf.upload.hash.FileHasher

class FileInfoCollector @Inject constructor(private val contentResolver: ContentResolver,
                                            private val fileSystem: FileSystem,
                                            private val hashCalculator: FileHasher) {

    // Looks up media provider entries whose path ends with the given file name
    private fun collectMediaEntries(content: MediaContent,
                                    name: String,
                                    report: ReportBuilder) {
        // The name is bound as a selection argument, so the pattern matches any _data that ends in
        // a slash followed by the name, in any folder.
        contentResolver.query(
                content.contentUri,
                MediaProjection.getProjection(),
                "_data  LIKE  '%/' || ?  ESCAPE '\\'",
                ArrayUtils2.toStrings(name),
                null)?.use {
            // getColumnIndex gives -1 for a column the provider lacks; the Images column constants
            // are also used when content is VIDEO.
            val pathIndex = it.getColumnIndex(MediaStore.MediaColumns.DATA)
            val mimeIndex = it.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
            val dateTakenIndex = it.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
            val dateAddedIndex = it.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)

            // Each matching row appends its own four fields, so several files with the same name
            // all appear.
            while (it.moveToNext()) {
                report.appendField("path", it.getString(pathIndex))
                        .appendField("mimeType", it.getString(mimeIndex))
                        .appendField("dateTaken", DateUtils2.formatDateTime(it.getLong(dateTakenIndex)))
                        .appendField("dateAdded", DateUtils2.formatDateTime(it.getLong(dateAddedIndex)))
            }
        }

    }

    /**
     * Returns an empty string when at least one byte is read, using a buffer of at most 1024
     * bytes. An empty file gives a zero-length buffer, so read returns 0 and the result is "cannot
     * read".
     */
    private fun probeRead(file: File): String {
        try {
            file.inputStream().use {
                val bytes = ByteArray(minOf(file.length(), 1L shl 10).toInt())
                val read = it.read(bytes)
                if (0 < read) return ""
            }
            return "cannot read"
        } catch (e: IOException) {
            return e.message ?: "unknown error"
        }
    }

    private fun getCanonicalPathSafe(file: File): String {
        return try {
            file.canonicalPath
        } catch (e: IOException) {
            "Cannot get"
        }
    }

    fun describeFile(file: File): android.util.Pair<String, String?> {
        val build = ReportBuilder()
                .appendField("Path", file.absolutePath)
        var hash: String? = null
        // A missing file returns only "\nNot exists"; the Path field built above is dropped and
        // the hash stays null.
        if (!file.exists()) {
            return android.util.Pair<String, String?>("\nNot exists", null)
        } else {
            build.appendField("CanonicalPath", getCanonicalPathSafe(file))
                    .appendField("CanRead", file.canRead())
                    .appendField("IsDirectory", file.isDirectory)
                    .appendField("IsFile", file.isFile)
                    .appendField("IsHidden", file.isHidden)
                    .appendField("Size", file.length())
                    .appendField("LastModified", DateUtils2.formatDateTime(file.lastModified()))
                    .appendField("RealReadError", probeRead(file))
            // Only IOException is caught here; on success the MD5 becomes the returned hash, and
            // on failure hash stays null and the report notes it.
            try {
                val fileHasherResult = hashCalculator.hash(file)
                hash = fileHasherResult.md5()
                build.appendField("", hash)
                        .appendField("SHA256", fileHasherResult.sha256())
            } catch (nsoe: IOException) {
                build.append("\nCannot calculate hash")
            }

        }
        return android.util.Pair<String, String?>(build.build(), hash)
    }

    fun describePath(path: String): android.util.Pair<String, String?> {
        val file = fileSystem.createFile(path)
        val desc = describeFile(file)
        val report = ReportBuilder()
                .appendSection("File info")
                .append(desc.first)
        val name = file.name
        val fileProvider = ReportBuilder()
        collectMediaEntries(MediaContent.IMAGES, name, fileProvider)
        collectMediaEntries(MediaContent.VIDEO, name, fileProvider)

        val pathInMediaProviderContent = fileProvider.build()
        // isNotBlank drops the media section when neither query matched or both cursors were null.
        if (pathInMediaProviderContent.isNotBlank()) {
            report.appendSection("File in media provider")
                    .append(pathInMediaProviderContent)
        }
        return android.util.Pair<String, String?>(report.build(), desc.second)
    }
}
