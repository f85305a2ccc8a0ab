package ru.yandex.blackwolf.gallery.data.provider

import android.net.Uri
import android.provider.MediaStore

/**
 * MediaStore collections, projections and sort orders of the gallery's media-store reads. The
 * column names match what the cursors read; bucket projections are grouped by bucket id and name
 * and carry the item count as "Count" and the newest file's path and time.
 */
object ApiUtils {
    val IMAGES_URI: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    val VIDEO_URI: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    private fun bucketProjection() = arrayOf(
        "bucket_id", "bucket_display_name", "COUNT(*) AS Count", "_data",
        "MAX(date_modified) AS date_modified"
    )

    private fun itemProjection() = arrayOf(
        "_id", "_data", "bucket_id", "bucket_display_name", "datetaken", "date_added",
        "date_modified", "_size", "mime_type"
    )

    fun imageBucketProjection() = bucketProjection()

    fun videoBucketProjection() = bucketProjection()

    fun imageProjection() = itemProjection()

    fun videoProjection() = itemProjection() + "duration"

    fun imageSortOrder() = "datetaken DESC"

    fun videoSortOrder() = "datetaken DESC"

    fun imageAlbumProjection() = arrayOf("_data", "mime_type", "datetaken")

    fun videoAlbumProjection() = arrayOf("_data", "mime_type", "datetaken")

    fun imageFirstInAlbumProjection() = arrayOf("_id", "datetaken", "date_added", "mime_type")

    fun videoFirstInAlbumProjection() = arrayOf("_id", "datetaken", "date_added", "mime_type")

    fun imageIdPathProjection() = arrayOf("_data", "_id")

    fun videoIdPathProjection() = arrayOf("_data", "_id")
}
