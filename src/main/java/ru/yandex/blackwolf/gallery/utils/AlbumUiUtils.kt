/*
 * Maps album ids and bucket albums to display resources: names for the fixed slice albums, an icon
 * matched from the bucket's name, an optional stamp and a localized photo and video count summary.
 * Every function is stateless and reads only its arguments, the shared AlbumComparator instance
 * and the passed Resources.
 */
package ru.yandex.blackwolf.gallery.utils

import android.content.res.Resources

import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.BeautifulAlbumId
import ru.yandex.blackwolf.model.BucketAlbum
import ru.yandex.blackwolf.model.CameraAlbumId
import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.model.ScreenshotsAlbumId
import ru.yandex.blackwolf.model.SliceAlbumId
import ru.yandex.blackwolf.model.UnbeautifulAlbumId
import ru.yandex.blackwolf.model.VideosAlbumId
import ru.yandex.blackwolf.util.AlbumComparator
import ru.yandex.blackwolf.util.StringUtils2

object AlbumUiUtils {

    /**
     * There is no else branch, so SliceAlbumId's subtypes must be exactly these six objects;
     * adding one makes this when non-exhaustive and stops compilation.
     */
    fun getAlbumNameRes(albumId: SliceAlbumId): Int = when (albumId) {
        PhotosliceAlbumId -> R.string.album_name_photoslice
        CameraAlbumId -> R.string.album_name_camera
        VideosAlbumId -> R.string.album_name_videos
        ScreenshotsAlbumId -> R.string.album_name_screenshots
        BeautifulAlbumId -> R.string.album_name_beautiful
        UnbeautifulAlbumId -> R.string.album_name_unbeautiful
    }

    fun getAlbumIconRes(album: BucketAlbum): Int {
        val name = album.name
        // Checks run in this order and the first match wins, so a name accepted by both the camera
        // and video tests gets the camera icon; -1 marks no match, and callers must test for it.
        return when {
            AlbumComparator.instance.isCameraName(name) -> R.drawable.ic_album_camera
            AlbumComparator.instance.isScreenshotName(name) -> R.drawable.ic_album_screenshots
            AlbumComparator.instance.isVideoName(name) -> R.drawable.ic_album_video
            AlbumComparator.instance.isTelegram(name) -> R.drawable.ic_album_telegram
            AlbumComparator.instance.isWhatsApp(name) -> R.drawable.ic_album_whatsapp
            AlbumComparator.instance.isViber(name) -> R.drawable.ic_album_viber
            else -> -1
        }
    }

    fun getAlbumStampRes(albumId: AlbumId): Int? = when (albumId) {
        BeautifulAlbumId -> R.drawable.album_stamp_beautiful
        UnbeautifulAlbumId -> R.drawable.album_stamp_unbeautiful
        else -> null
    }

    fun getAlbumSummary(resources: Resources, album: BucketAlbum): String {
        // A count adds its plural phrase only when positive: 3 photos and 0 videos gives just the
        // photo phrase, while two phrases are joined by the localized "and" between spaces.
        val pairs = arrayListOf(
            if (album.photoCount > 0)
                resources.getQuantityString(R.plurals.album_photos, album.photoCount, album.photoCount)
            else null,
            if (album.videoCount > 0)
                resources.getQuantityString(R.plurals.album_videos, album.videoCount, album.videoCount)
            else null
        )
        return StringUtils2.join(pairs.filterNotNull(), " ${resources.getString(R.string.and)} ")
    }
}
