/*
 * Supplies the media item used as an album's cover and remembers the last item seen for each
 * album, so a new observer gets it at once. AutoFactory generates a factory that takes galleryId
 * and injects the GalleryProvider. observeMedia subscribes to galleryProvider for the album and
 * gallery, updates the cache on each emission and forwards non-null items.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.utils.observeOnMain
import ru.yandex.blackwolf.model.AlbumId
import rx.Subscription

@AutoFactory
class AlbumCoverProvider(private val galleryId: String?,
                         @Provided private val galleryProvider: GalleryProvider) : AlbumMediaLoader {

    /**
     * Shared by all observers of this provider; a null emission is stored too, and the cached
     * lookup then delivers nothing.
     */
    private val itemsByAlbum = mutableMapOf<AlbumId, MediaItem?>()

    // Delivers the cached item at once, then follows the provider's updates.
    override fun observeMedia(albumId: AlbumId, callback: (MediaItem) -> Unit): Subscription =
        itemsByAlbum[albumId]
            ?.let(callback)
            .let { galleryProvider.observeMediaItem(albumId, galleryId) }
                .observeOnMain {
                    // The cache is updated before the callback, so an observer added later starts
                    // from this item.
                    itemsByAlbum[albumId] = it
                    it?.let(callback)
                }
}
