/*
 * Picks which of two injected presenter holders serves an album id.
 */
package ru.yandex.blackwolf.gallery.ui.navigation

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.ui.activity.BasePhotosPartitionPresenter
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.PhotosliceAlbumId

/**
 * Возвращает текущий презентер в зависимости от заданного id альбома
 */
class PresenterSelector @Inject constructor(
    private val galleryPresenterHolder: PresenterHolder,
    private val albumsPresenterHolder: PresenterHolder) {

    fun presenterFor(id: AlbumId?): BasePhotosPartitionPresenter {
        // A null id and the photoslice album both go to the gallery holder; every other id goes to
        // the albums holder.
        return if (id == null || id == PhotosliceAlbumId) {
            galleryPresenterHolder.presenter
        } else {
            albumsPresenterHolder.presenter
        }
    }

}
