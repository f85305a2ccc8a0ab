/*
 * Reads media-store rows for one bucket, either images or videos. Each row that points to an
 * existing, non-empty regular file becomes an AutoUploadFile with its path, size, date taken and
 * an upload code chosen by MIME type. Both public methods share collectFiles and differ only in
 * which reader query supplies the rows.
 */
package ru.yandex.blackwolf.upload

import android.database.SQLException
import java.io.File
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.autoupload.media.MediaRow
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader
import ru.yandex.blackwolf.service.CommandScheduler

class UploadTask @Inject constructor(private val mediaStoreProvider: MediaStoreReader,
                                     private val commandScheduler: CommandScheduler) {
    companion object {
        private const val TAG = "MediaStoreCollector"
    }

    private fun collectFiles(rows: () -> MediaRow?): HashSet<AutoUploadFile> {
        val files = HashSet<AutoUploadFile>()
        // The row supplier runs inside the try, so an SQLException from opening or reading the
        // rows is logged and the files gathered so far are returned. A null result from the
        // supplier yields an empty set.
        try {
            // use closes the rows after the loop, also when an exception ends it early.
            rows()?.use {

                val start = System.currentTimeMillis()

                while (it.moveToNext()) {
                    val path = it.uri
                    val file = File(path)
                    if (!file.exists()) {
                        if (DebugFlags.isDebuggable) {
                            AppLog.v(TAG, "gallery contains deleted file: $path")
                        }
                        continue
                    }
                    if (!file.isFile) {
                        if (DebugFlags.isDebuggable) {
                            AppLog.v(TAG, "skip file $file, it is not file")
                        }
                        continue
                    }
                    val dateTakenMillis = it.dateTaken
                    if (file.length() == 0L) {
                        if (DebugFlags.isDebuggable) {
                            AppLog.v(TAG, "skip file $file, it is empty")
                        }
                        continue
                    }
                    // Size comes from the file on disk, not from the row.
                    val size = file.length()
                    val mimeType = it.mimeType
                    val uploadCode = UploadCodes.codeFor(mimeType)

                    files.add(AutoUploadFile(path, size, dateTakenMillis, uploadCode))
                }
            }
        } catch (e: SQLException) {
            AppLog.w(TAG, "fail to scan media store", e)
        }
        return files
    }

    fun collectBucketFiles(bucketId: String) = collectFiles { mediaStoreProvider.getImageAlbumData(bucketId) }
    fun collectBucketFilesByName(bucketId: String) = collectFiles { mediaStoreProvider.getVideoAlbumData(bucketId) }
}
