/*
 * Supplies the geo album list and also serves the adapter as cover loader and selection listener.
 * Reading albums for the first time subscribes to the gallery's album list. It maps each emission
 * to GeoAlbumModel items and sets them on a LiveData. That subscription lives in a
 * CompositeSubscription cleared in onDestroy.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.utils.observeOnMain
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.presenter.Presenter
import rx.subscriptions.CompositeSubscription

class GeoAlbumsPresenter @Inject constructor(
    private val galleryProvider: GalleryProvider,
    private val router: AlbumsNavigator,
    albumCoverProviderFactory: AlbumCreator
) : Presenter(), AlbumMediaLoader, AlbumSelectedListener {

    /**
     * One cover provider is created per presenter with a null argument, and every cover request
     * from album holders goes through it.
     */
    private val albumCoverProvider: AlbumCoverProvider = albumCoverProviderFactory.createAlbum(null)

    /**
     * Being lazy, the gallery subscription starts only on the first read, and only once.
     */
    val albums: LiveData<List<GeoAlbumModel>> by lazy { loadAlbums() }

    private val subscriptions = CompositeSubscription()

    override fun observeMedia(albumId: AlbumId, callback: (MediaItem) -> Unit): rx.Subscription =
        albumCoverProvider.observeMedia(albumId, callback)

    override fun showAlbums(album: AlbumModel) {
        router.navigateToAlbum(album.albumId, null)
    }

    override fun onDestroy() = subscriptions.unsubscribe()

    private fun loadAlbums(): LiveData<List<GeoAlbumModel>> {
        val liveData = MutableLiveData<List<GeoAlbumModel>>()
        // liveData.value is assigned directly, which LiveData permits only on the main thread,
        // hence observeOnMain.
        subscriptions.add(galleryProvider.observeAlbumList().observeOnMain { list ->
            liveData.value = list.map {
                GeoAlbumModel(
                    it.albumId,
                    it.title,
                    it.count
                )
            }
        })
        return liveData
    }
}
