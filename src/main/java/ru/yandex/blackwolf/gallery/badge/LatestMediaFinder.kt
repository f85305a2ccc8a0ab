/*
 * Finds the newest MediaStore image or video taken before the current clock time. Images and
 * videos are queried separately through SafeContentResolver, each with a sort order ending in
 * LIMIT 1, so at most one row per kind comes back. getLatestMedia then keeps whichever of the two
 * is more recent. Apart from the injected resolver and clock, the class holds only fixed query
 * pieces.
 */
package ru.yandex.blackwolf.gallery.badge

import android.net.Uri
import android.provider.MediaStore.Images.Media as ImageMedia
import android.provider.MediaStore.Video.Media as VideoMedia

import javax.inject.Inject
import javax.inject.Singleton

import ru.yandex.blackwolf.provider.SafeContentResolver
import ru.yandex.blackwolf.util.Clock

@Singleton
class LatestMediaFinder @Inject constructor(private val contentResolver: SafeContentResolver,
                                            private val systemClock: Clock) {
    /**
     * LIMIT 1 rides inside the sort order string, and ties on DATE_TAKEN fall to the higher _ID.
     */
    private val imagesSortOrder = ImageMedia.DATE_TAKEN + " DESC, " +
        ImageMedia._ID + " DESC LIMIT 1"
    private val videoSortOrder = VideoMedia.DATE_TAKEN + " DESC, " +
        VideoMedia._ID + " DESC LIMIT 1"
    /**
     * This column order fixes the indexes read in queryLatestMedia: 0 id, 1 path, 2 date taken, 3
     * MIME type.
     */
    private val imageProjection =
        arrayOf<String?>(ImageMedia._ID, ImageMedia.DATA, ImageMedia.DATE_TAKEN, ImageMedia.MIME_TYPE)
    private val videoProjection =
        arrayOf<String?>(VideoMedia._ID, VideoMedia.DATA, VideoMedia.DATE_TAKEN, VideoMedia.MIME_TYPE)
    /**
     * Because the comparison is strictly less-than, items taken exactly at the current timestamp
     * are excluded.
     */
    private val dateSelection = ImageMedia.DATE_TAKEN + " " + "<" + " " + "?"

    private fun getQueryArgs(isVideo: Boolean): Triple<Uri, Array<String?>, String> {
        return if (isVideo) {
            Triple(VideoMedia.EXTERNAL_CONTENT_URI, videoProjection,
                videoSortOrder)
        } else {
            Triple(ImageMedia.EXTERNAL_CONTENT_URI, imageProjection,
                imagesSortOrder)
        }
    }

    private fun queryLatestMedia(isVideo: Boolean, currentTimestamp: Long): PreviewInfo? {
        val (baseUri, projection, sortOrder) = getQueryArgs(isVideo)
        // The timestamp is bound as a string argument. If the resolver returns a null cursor, the
        // method falls through to null.
        contentResolver.query(baseUri, projection, dateSelection, arrayOf<String?>("" + currentTimestamp), sortOrder)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // A null path or MIME type becomes an empty string.
                    return PreviewInfo(
                        cursor.getLong(0), cursor.getString(1) ?: "",
                        cursor.getLong(2), cursor.getString(3) ?: ""
                    )
                }
            }
        return null
    }

    data class PreviewInfo(val mediaStoreId: Long, val path: String, val dateTaken: Long,
        val mimeType: String)
    /**
     * Finds out the latest media item that is currently in MediaStore and is older than current [systemClock] time.
     *
     * @return the latest media item, or `null` if there is no such item.
     */
    fun getLatestMedia(): PreviewInfo? {
        val currentTimestamp = systemClock.currentTimeMillis()
        val latestImage: PreviewInfo? = queryLatestMedia(false, currentTimestamp)
        val latestVideo: PreviewInfo? = queryLatestMedia(true, currentTimestamp)
        /**
         * Equal dates pick the video, because the comparison is strict: two items both taken at
         * 1000 return latestVideo.
         */
        return if (latestImage != null && latestVideo != null) {
            if (latestImage.dateTaken > latestVideo.dateTaken) {
                latestImage
            } else {
                latestVideo
            }
        } else if (latestImage == null && latestVideo != null) {
            latestVideo
        } else if (latestVideo == null && latestImage != null) {
            latestImage
        } else {
            null
        }
    }
}
