/*
 * Chooses which change source a view of album items should watch.
 */
package ru.yandex.blackwolf.gallery.data.database

import androidx.room.InvalidationTracker
import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.provider.AlbumItemsFilter
import ru.yandex.blackwolf.model.GeoAlbumId

class GalleryDataSourceSelector @Inject constructor(
    val gallery: MediaChangeNotifier,
    val geoAlbums: DatabaseObserver,
    val invalidationTracker: InvalidationTracker
) {

    /**
     * Geo album ids get the DatabaseObserver; every other album id gets the gallery-wide
     * MediaChangeNotifier.
     */
    fun select(filter: AlbumItemsFilter): ChangeNotifier {
        return if (filter.albumId is GeoAlbumId) {
            geoAlbums
        } else {
            gallery
        }
    }
}
