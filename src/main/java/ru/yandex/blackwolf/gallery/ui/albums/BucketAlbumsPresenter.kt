/*
 * Loads the bucket album list for the albums screen and serves per-album thumbnails to the rows.
 * The albums LiveData is built on first read: that subscribes to the provider on an io thread and
 * pushes each emitted list into the LiveData on the main thread, while errors are only logged in
 * debug builds. markInitialized asks the provider to announce changed albums, and onDestroy
 * cancels the list subscription. Thumbnail lookups check an in-memory map first, so a non-null
 * thumbnail is fetched from the gallery provider once per album id.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator
import ru.yandex.blackwolf.model.BucketAlbum
import ru.yandex.blackwolf.model.BucketAlbumId
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.provider.BucketAlbumsProvider
import ru.yandex.blackwolf.viewer.data.SimpleViewable

import rx.Single
import rx.Subscription
import rx.functions.Action1

class BucketAlbumsPresenter @Inject
internal constructor(
        private val galleryProvider: GalleryProvider,
        private val albumsProvider: BucketAlbumsProvider,
        private val router: GalleryNavigator
) : Presenter(), BucketAlbumLoader {

    private var albumsSubscription: Subscription? = null
    // Because of lazy, the provider subscription starts only when albums is first read; before
    // that, onDestroy has nothing to cancel.
    val albums: LiveData<List<BucketAlbum>> by lazy { loadAlbums() }
    // Only non-null thumbnails are stored, so an album without one is asked for again on every
    // lookup.
    private val cachedViewables = mutableMapOf<BucketAlbumId, SimpleViewable?>()

    private fun loadAlbums(): LiveData<List<BucketAlbum>> {
        val result = MutableLiveData<List<BucketAlbum>>()
        albumsSubscription = albumsProvider.getAlbums()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(AlbumsLoadedListener(result), AlbumsErrorHandler)
        return result
    }

    override fun loadBucketAlbum(id: BucketAlbumId): Single<SimpleViewable?> {
        val cached = cachedViewables[id]
        // A cache hit returns at once without touching the gallery provider.
        if (cached != null) {
            return Single.just(cached)
        }

        // The map is filled only when a subscriber receives a non-null success, not when this
        // Single is built.
        val thumbnailSource = galleryProvider
                .getAlbumThumbnail(id)
                .doOnSuccess { thumbnail ->
                    if (thumbnail != null) {
                        cachedViewables[id] = thumbnail
                    }
                }

        return thumbnailSource
    }

    fun openAlbum(album: BucketAlbum) {
        router.openGallery(album.id)
    }

    override fun markInitialized() {
        super.markInitialized()
        albumsProvider.notifyAlbumsChanged()
    }

    override fun onDestroy() {
        // Stops further list updates; the LiveData keeps the last list it was given.
        albumsSubscription?.unsubscribe()
    }

    // LiveData.value may only be set on the main thread, which the observeOn in loadAlbums
    // guarantees.
    private class AlbumsLoadedListener(private val liveData: MutableLiveData<List<BucketAlbum>>) : Action1<List<BucketAlbum>> {
        override fun call(result: List<BucketAlbum>) {
            onAlbumsLoaded(result)
        }

        private fun onAlbumsLoaded(list: List<BucketAlbum>) {
            liveData.value = list
        }
    }

    private object AlbumsErrorHandler : Action1<Throwable> {

        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        private fun logError(error: Throwable) {
            if (DebugFlags.DEBUG) {
                AppLog.error("BucketAlbumsPresenter", "getAlbums()", error)
            }
        }
    }
}
