/*
 * Presents one gallery album in the viewer. The request names the album, the starting position and
 * the opened item, and the album's items are streamed from the gallery provider and wrapped as
 * viewable lists. When a page is selected, its position is pushed to the page subject of the list
 * presenter registered for this album, if one exists.
 */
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
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory
import rx.Observable

internal class GalleryViewerPresenter @Inject constructor(
    private val galleryPresenters: PresenterSelector,
    private val galleryProvider: GalleryProvider,
    override val commandStarterNew: RequestListener,
    override val galleryOptionsFactory: ViewerOptionsProvider,
    override val fileDeleteProcessorDelegate: FileDeleteProcessorDelegate,
    private val viewerPresenterFactory: ViewerPresenterFactory
) : MediaItemViewerBase<GalleryViewerRequest>() {

    /**
     * Resolves to the request's item on every read, not to the page currently on screen.
     */
    override val currentItem: MediaItem get() = mediaItem

    override fun getTitleRes(): Int = request.position

    /**
     * The position goes in as a Provider, so the gallery provider can read the current value
     * whenever it needs it instead of a value fixed at call time.
     */
    override fun loadItems(currentPosition: Provider<Int>): Observable<ObservableViewableList<MediaItem>> =
        galleryProvider
            .observeAlbumItems(
                AlbumItemsFilter(request.albumId),
                currentPosition
            )
            .map { ObservableViewableList(it) }

    override fun getAlbumId(): AlbumId = request.albumId

    override fun getPresenterFactory(): ViewerPresenterFactory = viewerPresenterFactory

    /**
     * Identity comparison: only the PhotosliceAlbumId object itself yields "gallery"; every other
     * album id gives "albums".
     */
    override val title: String get() = if (request.albumId === PhotosliceAlbumId) "gallery" else "albums"

    val mediaItem: MediaItem get() = request.item

    override fun onItemSelected(position: Int) {
        super.onItemSelected(position)
        // presenterFor can return null when no presenter is registered for this album, and then
        // nothing is sent.
        val galleryPresenter = galleryPresenters.presenterFor(albumId)
        galleryPresenter?.pageSubject?.onNext(position)
    }
}
