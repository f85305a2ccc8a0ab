/*
 * Gathers name, size, MIME type, path and pixel dimensions for one file or content Uri and packs
 * them into a MediaItemInformation. getMediaItemInformation picks a reader by Uri scheme to build
 * an ItemInfo, then uses its MIME type to choose between the video metadata reader and the image
 * bounds reader. Most readers turn failures into zero, null or fallback values instead of
 * throwing.
 */
package ru.yandex.blackwolf.gallery.data.provider

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.io.IOException
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.gallery.ui.viewer.MediaMetadataRetrieverFactory
import ru.yandex.blackwolf.util.MediaTypes
import ru.yandex.blackwolf.utils.MimeTypes
import ru.yandex.blackwolf.utils.query

class ContentInfoProvider @Inject constructor(
    private val contentResolver: ContentResolver,
    private val mediaMetadataRetrieverFactory: MediaMetadataRetrieverFactory,
) {
    /**
     * Reads everything from the local file system. The MIME type comes from the path's extension
     * via MediaTypes and falls back to application/octet-stream. File.length() gives 0 for a
     * missing file.
     */
    private fun readFileInfo(path: String): ItemInfo {
        val file = File(path)
        val mimeType = MediaTypes.getMimeType(file.path) ?: "application/octet-stream"
        val name = file.name
        val size = file.length()
        return ItemInfo(
            name = name,
            size = size,
            mimeType = mimeType,
            path = path,
        )
    }

    /**
     * Returns width to height decoded from the image header only. inJustDecodeBounds keeps
     * BitmapFactory from allocating pixels, so it fills options.outWidth and outHeight without
     * building a bitmap.
     */
    private fun readImageSize(uri: Uri): Pair<Int, Int> {
        return try {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }

            contentResolver.openInputStream(uri).use { inputStream ->
                BitmapFactory.decodeStream(inputStream, null, options)
            }

            // A failed decode leaves negative bounds, which are clamped so callers see 0 by 0, the
            // same result as the exception path.
            options.outWidth.coerceAtLeast(0) to options.outHeight.coerceAtLeast(0)
        } catch (e: Exception) {
            AppLog.error(TAG, "Error reading image info from uri $uri", e)
            0 to 0
        }
    }

    /**
     * Each value is null when the retriever has no such key or the value isn't numeric. The
     * retriever is released in finally even when extraction throws.
     */
    private fun readVideoInfo(uri: Uri): Triple<Int?, Int?, Long?> {
        return try {
            val retriever = mediaMetadataRetrieverFactory.createRetriever(uri)
            try {
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toIntOrNull()
                val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toIntOrNull()
                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLongOrNull()
                Triple(width, height, duration)
            } finally {
                retriever.release()
            }
        } catch (e: Exception) {
            if (DebugFlags.isDebug) {
                AppLog.error(TAG, "Error reading video info from uri $uri", e)
            }
            Triple(null, null, null)
        }
    }

    @SuppressLint("Recycle")
    private fun readContentInfo(uri: Uri): ItemInfo {
        return try {
            contentResolver.query(uri).use { cursor ->
                val type = contentResolver.getType(uri)
                val mimeType = type ?: "application/octet-stream"
                // Column indexes stay -1 when the cursor is null or empty, and getColumnIndex also
                // returns -1 for an absent column. Every later cursor read is guarded by a -1
                // check, so cursor!! is only reached with a non-null cursor.
                val (colName, colSize, colPath) = if (cursor != null && cursor.moveToFirst()) {
                    val col1: Int = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val col2: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (MimeTypes.isVideo(mimeType)) {
                    }
                    @Suppress("DEPRECATION")
                    val col3: Int = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    Triple(col1, col2, col3)
                } else {
                    Triple(-1, -1, -1)
                }

                val name = if (colName != -1) {
                    cursor!!.getString(colName)
                } else {
                    null
                } ?: uri.pathSegments.last()

                // A missing SIZE column falls back to opening the stream, and readStreamSize
                // returns 0 on IOException.
                val size = if (colSize != -1) {
                    cursor!!.getLong(colSize)
                } else {
                    readStreamSize(uri)
                }
                // The path comes only from the deprecated DATA column, so it stays null for
                // providers that don't expose that column.
                val path = if (colPath != -1) {
                    cursor!!.getString(colPath)
                } else {
                    null
                }

                ItemInfo(
                    name = name,
                    size = size,
                    mimeType = mimeType,
                    path = path,
                )
            }
        } catch (e: Exception) {
            if (DebugFlags.isDebug) {
                AppLog.error(TAG, "Error reading data from uri $uri", e)
            }

            // Any failure while querying gives a minimal ItemInfo with size 0, no path, and a MIME
            // type guessed from the Uri path's extension or else an empty string.
            ItemInfo(
                name = uri.pathSegments.last(),
                size = 0,
                mimeType = MediaTypes.getMimeType(uri.path!!) ?: "",
            )
        }
    }

    private fun readStreamSize(uri: Uri): Long {
        return try {
            contentResolver.openInputStream(uri).use { stream ->
                stream!!.available()
            }.toLong()
        } catch (e: IOException) {
            0L
        }
    }

    /**
     * Returns null for a null Uri and throws RuntimeException for any scheme other than file or
     * content. Video MIME types get width, height and duration from readVideoInfo, with missing
     * values becoming 0. Anything else, including a null MIME type, is treated as an image.
     */
    fun getMediaItemInformation(uri: Uri?): MediaItemInformation? {
        if (uri == null) return null

        val info: ItemInfo = when (val scheme = uri.scheme) {
            ContentResolver.SCHEME_FILE -> {
                readFileInfo(uri.path!!)
            }

            ContentResolver.SCHEME_CONTENT -> {
                readContentInfo(uri)
            }

            else -> {
                throw RuntimeException("Unexpected scheme $scheme")
            }
        }

        return if (info.mimeType?.let(MimeTypes::isVideo) ?: false) {
            val videoInfo = readVideoInfo(uri)
            MediaItemInformation(
                path = info.path,
                pathIsUri = true,
                size = info.size,
                name = info.name,
                mimeType = info.mimeType,
                width = videoInfo.first ?: 0,
                height = videoInfo.second ?: 0,
                duration = videoInfo.third ?: 0,
            )
        } else {
            val size = readImageSize(uri)
            MediaItemInformation(
                path = info.path,
                pathIsUri = true,
                size = info.size,
                name = info.name,
                mimeType = info.mimeType,
                width = size.first,
                height = size.second,
            )
        }
    }

    private data class ItemInfo(
        val name: String,
        val size: Long,
        val mimeType: String?,
        val path: String? = null,
    )

    companion object {
        private const val TAG = "ContentInfoProvider"
    }
}
