/*
 * Presenter for the viewer opened from an album, built by a generated factory that supplies the
 * @Provided dependencies and takes the item, album id and start position as call arguments. It
 * loads the album's items from the gallery provider, sends opening analytics when the viewer is
 * ready, and passes each position change on to the presenter the selector returns for the same
 * album.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.internal

import androidx.paging.PagedList
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import javax.inject.Provider
import ru.yandex.blackwolf.gallery.data.command.SendBeautyAnalyticsCommandRequest
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.provider.AlbumItemsFilter
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterSelector
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate
import ru.yandex.blackwolf.gallery.ui.viewer.media.MediaViewerPresenter
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.viewer.data.Viewable
import rx.Observable

@AutoFactory
class InternalMediaViewerPresenter constructor(
        @Provided private val galleryPresenters: PresenterSelector,
        @Provided galleryProvider: GalleryProvider,
        @Provided router: GalleryNavigator,
        @Provided analyticsAgent: ru.yandex.blackwolf.stats.AnalyticsAgent,
        @Provided deleteProcessorDelegateProvider: Provider<FileDeleteProcessorDelegate>,
        @Provided private val commandStarter: RequestListener,
        private val mediaItem: MediaItem?,
        private val albumId: AlbumId?,
        private val position: Int
) : MediaViewerPresenter(router, galleryProvider, analyticsAgent, deleteProcessorDelegateProvider) {

    /**
     * The start position from the fragment arguments is offered as a hint, never null.
     */
    override fun getStartPositionHint(): Int? {
        return position
    }

    override fun getCurrentItem(): Viewable {
        // Throws NullPointerException when the presenter was built without an item.
        return mediaItemOrThrow()
    }

    override fun onViewerReady() {
        if (mediaItem != null) {
            // Sent only when there is an item; the source name is null when there is no album.
            commandStarter.onRequest(SendBeautyAnalyticsCommandRequest(mediaItem, albumId?.sourceName))
        }
        // Compared by identity with the PhotosliceAlbumId object, so that album and a missing
        // album both fall through to the list event below.
        if (albumId != null && albumId !== PhotosliceAlbumId) {
            analyticsAgent.sendEvent(albumId.formatWith("albums_viewer_opened/%s/"))
        } else {
            // This branch requires mediaItem to be non-null; the mime type is passed along with
            // the video and photo event names.
            trackOpened(mediaItem!!.mimeType, "gallery/video_opened/list", "gallery/photo_opened/list")
        }
    }

    protected fun mediaItemOrThrow(): MediaItem = mediaItem!!

    override fun loadItems(currentPosition: Provider<Int>): Observable<PagedList<MediaItem>> {
        // With no album the call throws "No album" at once rather than returning an erroring
        // observable.
        return albumId?.let {
            galleryProvider.observeAlbumItems(AlbumItemsFilter(it), currentPosition)
        } ?: throw RuntimeException("No album")
    }

    override fun setCurrentPosition(position: Int) {
        super.setCurrentPosition(position)
        // Nothing is forwarded if the selector finds no presenter for this album or that presenter
        // has no page subject.
        galleryPresenters.presenterFor(albumId)?.pageSubject?.onNext(position)
    }
}
