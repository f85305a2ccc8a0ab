/*
 * Decides which albums a media item belongs to during gallery sync. The classifier's full album
 * set is kept only when the item's bucket album qualifies for auto-upload; otherwise only the
 * screenshots album survives, if the classifier gave it. Bucket albums are held in a map keyed by
 * bucket id, and that map is reloaded whenever a lookup misses. The upload-enabled flag is read at
 * that same moment. execute drops the map and starts a sync command, so the next build sees fresh
 * albums and settings.
 */
package ru.yandex.blackwolf.gallery.data.sync

import javax.inject.Inject
import ru.yandex.blackwolf.CameraAlbumClassifier
import ru.yandex.blackwolf.gallery.data.command.SyncGalleryCommandRequest
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreItem
import ru.yandex.blackwolf.model.AlbumSet
import ru.yandex.blackwolf.model.BucketAlbum
import ru.yandex.blackwolf.model.ScreenshotsAlbumId
import ru.yandex.blackwolf.model.SliceAlbumId
import ru.yandex.blackwolf.provider.BucketAlbumsProvider
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.UserSettings

/**
 * Игнорирует устройства и дополнительные альбомы, а так же
 * пересчитывает состояние загруженных элементов, если будет
 * вызван [execute].
 */
class AlbumAutoUploadFilter @Inject constructor(
    private val albumsProvider: BucketAlbumsProvider,
    private val userSettings: UserSettings,
    private val commandStarter: RequestListener,
    private val albumsHelper: CameraAlbumClassifier,
) : AlbumSetBuilder {
    @Volatile
    private var cache: Map<String?, BucketAlbum>? = null
    /**
     * Not volatile and refreshed only together with the map, so it can lag a settings change until
     * the next cache miss or execute.
     */
    private var autoUploadEnabled = false

    private fun getCachedAlbum(bucketId: String?): BucketAlbum? {
        if (bucketId != null) {
            // A hit returns at once without rereading settings.
            cache?.get(bucketId)?.let { return it }
            val autoUploadSettings = userSettings.promoSettings
            autoUploadEnabled = autoUploadSettings.isPhotoUploadEnabled
            // A bucket the provider does not know reloads the whole map on every lookup and then
            // yields null.
            cache = albumsProvider.getAlbumsSync()
                .associateBy { a -> a.id.bucketId }
            return cache?.get(bucketId)
        }
        return null
    }

    private fun isAutoUploadAlbum(album: BucketAlbum?): Boolean {
        // A null album, from a null bucket id or an unknown bucket, never qualifies; uploadAlways
        // qualifies in either mode.
        return album?.let { band ->
            if (autoUploadEnabled) {
                band.uploadAlways || band.isReady
            } else {
                band.uploadAlways || band.uploadByDefault
            }
        } ?: false
    }

    override fun buildAlbumSet(item: MediaStoreItem, modificationDate: Double?): AlbumSet {
        val cachedAlbum = getCachedAlbum(item.bucketId)
        val fromClassifier = albumsHelper.albumSetFor(item, modificationDate, cachedAlbum)
        return if (isAutoUploadAlbum(cachedAlbum)) {
            fromClassifier
        } else {
            // Example: a classifier set of camera and screenshots becomes just screenshots, while
            // camera alone becomes an empty set.
            if (fromClassifier.contains(ScreenshotsAlbumId)) AlbumSet(ScreenshotsAlbumId) else AlbumSet()
        }
    }

    override fun execute() {
        // Cleared before the request so the sync it triggers rebuilds album sets from freshly
        // loaded albums.
        cache = null
        commandStarter.onRequest(SyncGalleryCommandRequest())
    }
}
