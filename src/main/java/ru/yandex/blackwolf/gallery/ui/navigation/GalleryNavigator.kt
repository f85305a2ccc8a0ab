package ru.yandex.blackwolf.gallery.ui.navigation

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.routers.ScreenCommand

class GalleryNavigator @Inject constructor() : ru.zenvinex.Router() {

    /**
     * Открывает экран Просмотра фото/видео-контента
     *
     * @param albumId id альбома
     * @param position позиция открытого контента
     * @param mediaItem mediaItem
     */
    fun openViewer(albumId: AlbumId, position: Int, mediaItem: MediaItem) {
        // The ViewerData must be parcelable because the viewer is started as a separate activity.
        forward("VIEWER", ViewerData(albumId, position, mediaItem))
    }

    fun openGallery(albumId: AlbumId, navigateToDate: Long? = null) {
        forward("GALLERY_LIST", AlbumData(albumId, navigateToDate))
    }

    /**
     * Диспатчит экран списка галереи.
     */
    fun dispatchGallery(albumId: AlbumId, navigateToDate: Long?) {
        // Wraps the key and data in a ScreenCommand instead of passing them separately as
        // openGallery does.
        executeCommands(ScreenCommand("GALLERY_LIST", AlbumData(albumId, navigateToDate)))
    }

    /**
     * Открывает новую активити галереи
     */
    fun openGalleryHome() {
        // No data is passed; GALLERY builds an intent to the main activity with openAsGallery set.
        forward("GALLERY")
    }

    /**
     * Открывает экран просмотра всех альбомов.
     */
    fun openBucketAlbums() {
        backAndForward("BUCKET_ALBUMS_LIST")
    }

    /**
     * Открывает экран просмотра альбомов геоаналитики.
     */
    fun openGeoAlbums() {
        backAndForward("GEO_ALBUMS_LIST")
    }
}
