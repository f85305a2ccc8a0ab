/*
 * Reads the Android MediaStore image and video tables through SafeContentResolver and wraps the
 * results in this package's cursor and info types. Image and video methods mostly mirror each
 * other and differ in URI, projection, sort order and wrapper class from ApiUtils. Bucket listings
 * splice a GROUP BY into the selection text, and first-row lookups splice a LIMIT into the
 * sort-order text. Cursors handed back inside wrapper objects stay open for the caller, while
 * lookups that read a single row close their cursor themselves. It also registers one observer on
 * both tables and asks the media scanner to index new files.
 */
package ru.yandex.blackwolf.gallery.data.provider

import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.autoupload.media.MediaRow
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.permission.PermissionUtils
import ru.yandex.blackwolf.provider.SafeContentResolver
import ru.yandex.blackwolf.sql.SqlFragments
import ru.yandex.blackwolf.utils.copyColumnToList

/**
 * The context is used only for the scan broadcast and the permission check; every query goes
 * through the injected resolver.
 */
@Singleton
class MediaStoreReader @Inject constructor(
    private val context: Context, // dagger
    private val contentResolver: SafeContentResolver // dagger
) {
    // Cursor to list of bucket objects
    fun getImageBuckets(): BucketCursor? {
        // One row per bucket, with the image bucket columns, skipping rows that have no file path
        // or bucket id; null when the resolver returns no cursor.
        val cursor = queryGrouped(
            ApiUtils.IMAGES_URI, ApiUtils.imageBucketProjection(), "_data IS NOT NULL AND bucket_id IS NOT NULL"
        )
        return if (cursor == null) {
            null
        } else {
            return BucketCursor(cursor)
        }
    }

    internal fun getImageCursor(): MediaStoreCursor? {
        // The trailing _id DESC gives rows with an equal primary sort key a fixed order, newest id
        // first.
        val cursor = contentResolver.query(
            ApiUtils.IMAGES_URI, ApiUtils.imageProjection(), null, null, "${ApiUtils.imageSortOrder()}, _id DESC"
        )
        return if (cursor == null) {
            null
        } else {
            return MediaStoreCursor(cursor)
        }
    }

    // Cursor to list of bucket objects
    fun getVideoBuckets(): AlbumCursor? {
        val cursor = queryGrouped(
            ApiUtils.VIDEO_URI, ApiUtils.videoBucketProjection(), "_data IS NOT NULL AND bucket_id IS NOT NULL"
        )
        return if (cursor == null) {
            null
        } else AlbumCursor(cursor)
    }

    fun getVideoCursor(): MediaItemCursor? {
        val cursor = contentResolver.query(
            ApiUtils.VIDEO_URI, ApiUtils.videoProjection(), null, null, "${ApiUtils.videoSortOrder()}, _id DESC"
        )
        return if (cursor == null) {
            null
        } else MediaItemCursor(cursor)
    }

    // Cursor to media info
    fun getMediaItemInformation(uri: Uri): MediaItemInformation? {
        // use closes the cursor once it has been converted, so the result holds no open cursor;
        // null if the query gives none.
        val cursor = contentResolver.query(uri)
        return cursor?.use {
            // The URI alone chooses which columns are read: video URIs go to the video reader, and
            // any other URI goes to the image reader.
            if (MediaStoreUtil.isMediaStoreVideoUri(uri)) {
                VideoInformationCursor(it).toMediaItemInformation()
            } else {
                ImageInformationCursor(it).toMediaItemInformation()
            }
        }
    }

    /**
     * The cursor is not closed here; it stays open inside the returned MediaRow.
     */
    internal fun getImageAlbumData(bucketId: String): MediaRow? {
        val cursor = contentResolver.query(
            ApiUtils.IMAGES_URI, ApiUtils.imageAlbumProjection(), "bucket_id = ? AND _data IS NOT NULL", arrayOf<String?>(bucketId)
        )
        return cursor?.let { MediaRow(cursor) }
    }

    internal fun getVideoAlbumData(bucketId: String): MediaRow? {
        val cursor = contentResolver.query(
            ApiUtils.VIDEO_URI, ApiUtils.videoAlbumProjection(), "bucket_id = ? AND _data IS NOT NULL", arrayOf<String?>(bucketId)
        )
        return cursor?.let { MediaRow(cursor) }
    }

    fun getFirstImageInAlbum(albumId: String): LastMediaInfo? {
        // The sort order gets LIMIT 1 appended, so at most one row comes back: the first in image
        // sort order for that bucket; readImageInfo closes the cursor.
        return readImageInfo(
            contentResolver.query(
                ApiUtils.IMAGES_URI, ApiUtils.imageFirstInAlbumProjection(), "bucket_id = ? AND _data IS NOT NULL", arrayOf<String?>(albumId), "${ApiUtils.imageSortOrder()}  LIMIT  1"
            )
        )
    }

    fun getFirstVideoInAlbum(albumId: String): LastMediaInfo? {
        return readVideoInfo(
            contentResolver.query(
                ApiUtils.VIDEO_URI, ApiUtils.videoFirstInAlbumProjection(), "bucket_id = ? AND _data IS NOT NULL", arrayOf<String?>(albumId), "${ApiUtils.videoSortOrder()}  LIMIT  1"
            )
        )
    }

    /**
     * The image table is checked first; the video query runs only when no image has this bucket
     * id.
     */
    fun albumExists(albumId: String): Boolean {
        return existsIn(albumId, ApiUtils.IMAGES_URI, "bucket_id=?") || existsIn(albumId, ApiUtils.VIDEO_URI, "bucket_id=?")
    }

    fun getPathsForIds(
        imagesIds: List<Long>, videosIds: List<Long>
    ): List<String> {
        // Ids are sent in batches of 500 per IN list, so 1200 ids make three queries of 500, 500
        // and 200; a null cursor adds nothing for its batch.
        val imagesPaths = imagesIds.chunked(500).flatMap { ids ->
            contentResolver.query(
                ApiUtils.IMAGES_URI, ApiUtils.imageIdPathProjection(), "_id " + SqlFragments.inListValues(ids), null, null
            )?.use {
                it.copyColumnToList(0)
            } ?: ArrayList()
        }
        val videosPaths = videosIds.chunked(500).flatMap { ids ->
            contentResolver.query(
                ApiUtils.VIDEO_URI, ApiUtils.videoIdPathProjection(), "_id " + SqlFragments.inListValues(ids), null, null
            )?.use {
                it.copyColumnToList(0)
            } ?: ArrayList()
        }
        // Image paths come before video paths; within each part the order is what the provider
        // returns per batch.
        return imagesPaths + videosPaths
    }

    private fun existsIn(
        bucketId: String, uri: Uri, selection: String
    ): Boolean {
        // LIMIT 1 rides on the sort order, so the check needs at most one row.
        return contentResolver.exists(
            uri, arrayOf<String?>("_id"), selection,
            arrayOf<String?>(bucketId), "_id  LIMIT  1"
        )
    }

    // Closes the WHERE clause inside the selection to append GROUP BY on the first projection column
    private fun queryGrouped(
        uri: Uri, projection: Array<String?>, selection: String
    ): Cursor? {
        // The provider wraps the selection in parentheses, so the text becomes WHERE (selection
        // AND 1) GROUP BY 1,(2), grouping by the first two projection columns.
        return contentResolver.query(
            uri,
            projection,
            "$selection AND  1) GROUP BY 1,(2", null, null
        )
    }

    fun registerObserver(contentObserver: ContentObserver) {
        // Unregistering first keeps a repeated call from registering the same observer twice.
        contentResolver.unregisterObserver(contentObserver)
        arrayOf(ApiUtils.IMAGES_URI, ApiUtils.VIDEO_URI).forEach {
            // true means changes to individual item URIs under each table also reach the observer.
            contentResolver.registerObserver(it, true, contentObserver)
        }
    }

    fun scanFile(file: File) {
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }

    fun getBucketId(uri: Uri): String? {
        val cursor = if (MediaStoreUtil.isMediaStoreVideoUri(uri))
            contentResolver.query(uri, arrayOf<String?>("bucket_id"))
        else contentResolver.query(uri, arrayOf<String?>("bucket_id"))
        cursor.use {
            // A null cursor or one with no rows gives null; otherwise the bucket id is read from
            // the first row's only column.
            if (it == null || !it.moveToFirst()) {
                return null
            }

            return it.getString(0)
        }
    }

    private fun readImageInfo(cursor: Cursor?): LastMediaInfo? {
        cursor.use {
            return if (it != null && it.moveToFirst()) {
                val id = it.getLong(it.getColumnIndex("_id"))
                val dateTaken = it.getLong(it.getColumnIndex("datetaken"))
                val dateAdded = it.getLong(it.getColumnIndex("date_added"))
                // The timestamp comes from pickDateMillis given both date taken and date added, so
                // items without a taken date still get a time.
                val timestamp = pickDateMillis(dateTaken, dateAdded)
                val type = it.getString(it.getColumnIndex("mime_type"))
                LastMediaInfo(id, timestamp, mimeType = type)
            } else null
        }
    }

    private fun readVideoInfo(cursor: Cursor?): LastMediaInfo? {
        cursor.use {
            return if (it != null && it.moveToFirst()) {
                val id = it.getLong(it.getColumnIndex("_id"))
                val dateTaken = it.getLong(it.getColumnIndex("datetaken"))
                val dateAdded = it.getLong(it.getColumnIndex("date_added"))
                // Same reading as the image version: first row only, with a null result for a
                // missing or empty cursor.
                val timestamp = pickDateMillis(dateTaken, dateAdded)
                val type = it.getString(it.getColumnIndex("mime_type"))
                LastMediaInfo(id, timestamp, mimeType = type)
            } else null
        }
    }

    /**
     * Callers can check this before querying, since the media tables need storage permission.
     */
    fun hasStoragePermission(): Boolean = PermissionUtils.hasStoragePermission(context)
}
