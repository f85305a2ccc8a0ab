package ru.yandex.blackwolf.gallery.viewer

import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.provider.AlbumItemsFilter
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterSelector
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.viewer.data.Viewable
import ru.yandex.blackwolf.viewer.data.ObservableViewableList
import ru.yandex.blackwolf.viewer.ui.factory.ViewerPresenterFactory
import rx.Observable

internal class GalleryViewerPresenter @Inject constructor(
    private val galleryPresenters: PresenterSelector,
    private val galleryProvider: GalleryProvider,
    override val commandStarter: RequestListener,
    override val galleryOptionsFactory: ViewerOptionsProvider,
    override val fileDeleteProcessorDelegate: FileDeleteProcessorDelegate,
    override val viewerPresenterFactory: ViewerPresenterFactory
) : MediaItemViewerBase() {

    override val currentItem: Viewable get() = mediaItem

    /**
     * Returns the request position, not a string resource id.
     */
    override val titleRes: Int get() = requiredRequest.position

    override fun loadItems(currentPosition: Provider<*>): Observable<ObservableViewableList<MediaItem>> =
        galleryProvider
            .getMediaItems(
                AlbumItemsFilter(requiredRequest.albumId),
                currentPosition
            )
            .map { ObservableViewableList(it) }

    override val albumId: AlbumId get() = requiredRequest.albumId

    /**
     * Reference equality: only the PhotosliceAlbumId object itself yields "gallery", any other
     * album id yields "albums".
     */
    override val title: String get() = if (requiredRequest.albumId === PhotosliceAlbumId) "gallery" else "albums"

    val mediaItem: MediaItem get() = requiredRequest.item

    /**
     * After the base handling, the selected position is pushed to the presenter for the same
     * album, if one exists, so it can follow the viewer's position.
     */
    override fun onItemSelected(position: Int) {
        super.onItemSelected(position)
        val galleryPresenter = galleryPresenters.presenterFor(albumId)
        galleryPresenter?.pageSubject?.onNext(position)
    }
}
