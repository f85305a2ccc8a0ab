/*
 * Maps album-screen navigation onto the gallery navigator and MainRouter. Going back leaves the
 * albums for the camera rather than popping a screen.
 */
package ru.yandex.blackwolf.routers

import ru.yandex.blackwolf.gallery.ui.albums.AlbumsNavigator
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator
import ru.yandex.blackwolf.model.AlbumId
import javax.inject.Inject

class GalleryAlbumsRouterAdapter @Inject constructor(
    private val galleryAlbumsRouter: GalleryNavigator,
    private val mainRouter: MainRouter
) : AlbumsNavigator {

    override fun navigateBack() {
        mainRouter.openCamera()
    }

    override fun navigateToAlbum(albumId: AlbumId, folderId: Long?) {
        galleryAlbumsRouter.openGallery(albumId, folderId)
    }

    override fun navigateToGallery() {
        // navigateToGallery opens bucket albums, while navigateToBuckets below opens geo albums.
        galleryAlbumsRouter.openBucketAlbums()
    }

    override fun navigateToBuckets() {
        galleryAlbumsRouter.openGeoAlbums()
    }
}
