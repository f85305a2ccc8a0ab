package ru.yandex.blackwolf

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreItem
import ru.yandex.blackwolf.model.AlbumSet
import ru.yandex.blackwolf.model.BucketAlbum
import ru.yandex.blackwolf.model.CameraAlbumId
import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.model.ScreenshotsAlbumId
import ru.yandex.blackwolf.model.SliceAlbumId
import ru.yandex.blackwolf.model.VideosAlbumId
import ru.yandex.blackwolf.settings.SettingsManager
import ru.yandex.blackwolf.util.AlbumComparator
import ru.yandex.blackwolf.utils.MimeTypes

/**
 * Делегат класификации описания альбомов MediaStore. При определении классефикации для конкретного итема,
 * определяет, можно ли его засунуть в эти альбомы:
 *   screenshots
 *     альбом, имя которого распознано как имя папки скриншотов
 *   camera
 *     альбом, путь которого подходит под регулярное выражение альбома камеры
 */
class CameraAlbumClassifier @Inject constructor(private val applicationSettings: SettingsManager) {
    /**
     * The default pattern matches DCIM camera folders such as /DCIM/Camera/ or /DCIM/100ANDRO/.
     */
    private var cameraRegex: Regex = Regex("/DCIM/(camera|opencamera|selfie|\\d{3}\\w+)/", RegexOption.IGNORE_CASE)

    private val currentRegex: Regex
        get() {
            // A new pattern from settings replaces the cached Regex only when it differs, so the
            // Regex is not recompiled on every call.
            var cameraPathRegex : String? = applicationSettings.cameraAlbumPathRegex

            // Значение совпадает с текущим выражением - пересоздавать его не нужно
            cameraPathRegex = if (cameraRegex.pattern == cameraPathRegex) null else cameraPathRegex

            // Пришло новое значение пути альбома камеры - подменить старое значение на него
            if (cameraPathRegex != null) {
                cameraRegex = Regex(cameraPathRegex, RegexOption.IGNORE_CASE)
            }

            return cameraRegex
        }

    /**
     * A trailing slash is appended so that a path ending in the folder name, like
     * /sdcard/DCIM/Camera, still matches the pattern's closing slash.
     */
    private fun matchesCameraPath(album: BucketAlbum)= currentRegex.containsMatchIn("${album.path}/")
    fun isScreenshot(album: BucketAlbum)= AlbumComparator.instance.isScreenshotName(album.name)
    fun isCameraOrScreenshot(album: BucketAlbum) = matchesCameraPath(album) || isScreenshot(album)

    /**
     * Builds the same kind of set as AlbumSetFactory; with a null album only the photoslice, video
     * and beauty albums can apply.
     */
    fun albumSetFor(item: MediaStoreItem, beautyScore: Double?, album: BucketAlbum?): AlbumSet {
        var set = AlbumSet(PhotosliceAlbumId)
        if (album?.let { matchesCameraPath(it) } == true) {
            set = set + CameraAlbumId
        }
        if (album?.let { isScreenshot(it) } == true) {
            set = set + ScreenshotsAlbumId
        }
        if (MimeTypes.isVideo(item.mimeType)) {
            set = set + VideosAlbumId
        }
        val beautyAlbum = AlbumSetFactory.beautyAlbumFor(beautyScore)
        if (beautyAlbum != null) {
            set = set + beautyAlbum
        }
        return set
    }

}
