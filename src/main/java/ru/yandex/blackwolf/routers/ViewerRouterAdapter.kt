/*
 * Maps viewer actions onto the app's routers. External opening and sharing go through MainRouter,
 * while closing and refresh step back on ActivityRouter. Opening an album rebuilds the main screen
 * and partition before the album is dispatched to the gallery navigator.
 */
package ru.yandex.blackwolf.routers

import android.widget.Toast
import ru.yandex.blackwolf.domain.gallery.ContentSource
import ru.yandex.blackwolf.features.SingleViewerToggles
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator
import javax.inject.Inject

/**
 * Адаптер для [ViewerNavigator]
 */
class ViewerRouterAdapter @Inject constructor(
    private val singleViewerFeatureToggle: SingleViewerToggles,
    private val mainRouter: MainRouter,
    private val galleryViewerRouter: GalleryNavigator,
    private val galleryAlbumsRouter: GalleryNavigator,
    private val activityRouter: ActivityRouter,
    private val partitionsRouter: PartitionRouter
) : ViewerNavigator {

    override fun close() {
        // Returns to the screen keyed "GALLERY".
        activityRouter.backTo("GALLERY")
    }

    override fun openContent(
        contentSource: ContentSource,
        chooserTitle: String?
    ) {
        mainRouter.openExternalViewer(contentSource, chooserTitle)
    }

    override fun openSource(
        contentSource: ContentSource
    ) {
        // Same as openContent with no chooser title.
        mainRouter.openExternalViewer(contentSource, null)
    }

    override fun openContents(contents: List<ContentSource>) {
        mainRouter.share(contents)
    }

    override fun openAlbum(
        albumId: AlbumId,
        partitionId: Long
    ) {
        // With the single-viewer toggle on, steps back on the activity router; otherwise backs out
        // through the gallery viewer navigator.
        if (singleViewerFeatureToggle.gallery) {
            refresh()
        } else {
            galleryViewerRouter.back()
        }
        mainRouter.openMainScreen()
        // Selects partition 7 before the album is dispatched.
        partitionsRouter.openPartition(7)
        // Album and partition ids go to galleryAlbumsRouter, a separate injected GalleryNavigator
        // from the one used for back above.
        galleryAlbumsRouter.dispatchGallery(albumId, partitionId)
    }

    override fun refresh() {
        activityRouter.back()
    }

    /**
     * Shows the message over the current activity as a short toast (Cicerone's system message).
     */
    override fun openFolder(message: String) {
        activityRouter.runWithActivity { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }
}
