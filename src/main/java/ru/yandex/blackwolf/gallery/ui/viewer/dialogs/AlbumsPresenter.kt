/*
 * Builds the album list for a media item's information dialog in the viewer, and forwards player
 * source changes and album clicks. The lazy albumsLiveData merges slice albums, counted through
 * the gallery provider, with the item's bucket album, leaves out the album already open, and posts
 * the result on the main thread. Set information before albumsLiveData is first read or
 * markInitialized runs, and set selectedAlbumId before that first read. Every Rx subscription goes
 * into one CompositeSubscription, which is released in onDestroy.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.dialogs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import ru.yandex.blackwolf.gallery.R
import ru.yandex.blackwolf.gallery.data.database.AlbumItemCounts
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.ui.albums.AlbumItemsCount
import ru.yandex.blackwolf.gallery.ui.albums.AlbumModel
import ru.yandex.blackwolf.gallery.ui.albums.AlbumSelectedListener
import ru.yandex.blackwolf.gallery.ui.albums.BucketAlbumModel
import ru.yandex.blackwolf.gallery.ui.albums.SliceAlbumModel
import ru.yandex.blackwolf.gallery.utils.observeOnMain
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.AlbumSet
import ru.yandex.blackwolf.model.BucketAlbumId
import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.model.SliceAlbumId
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.presenter.SingleEventLiveData
import ru.yandex.blackwolf.provider.BucketAlbumsProvider
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.AlbumComparator
import ru.yandex.blackwolf.util.Throwables
import ru.yandex.blackwolf.utils.MimeTypes
import ru.yandex.blackwolf.viewer.data.VideoViewerPageInfo
import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator
import ru.yandex.blackwolf.viewer.util.ViewerSettingsStore
import ru.yandex.blackwolf.video.VideoResolution
import rx.Observable
import rx.subscriptions.CompositeSubscription

class AlbumsPresenter @Inject constructor(private val galleryProvider: GalleryProvider,
                                          private val albumsProvider: BucketAlbumsProvider,
                                          private val router: ViewerNavigator,
                                          private val analyticsAgent: AnalyticsAgent) : Presenter(),
        AlbumSelectedListener {

    var player: ViewerSettingsStore? = null
    val viewableSubject = SingleEventLiveData<VideoViewerPageInfo>()
    val informationSubject = SingleEventLiveData<MediaItemInformation>()
    lateinit var information: MediaItemInformation
    /**
     * Built once, on first access, from information.albums. Reading it before information is set
     * throws, because that property is lateinit.
     */
    val albumsLiveData: LiveData<AlbumsInformationModel> by lazy { albumsLiveData(information.albums) }

    /**
     * The album the viewer was opened from. It is left out of both the slice list and the bucket
     * entry.
     */
    var selectedAlbumId: AlbumId? = null

    private val subscriptions = CompositeSubscription()

    private fun albumsLiveData(albums: AlbumSet?): LiveData<AlbumsInformationModel> {
        val liveData = MutableLiveData<AlbumsInformationModel>()

        // combineLatest waits until both sources have emitted. A null from either side adds
        // nothing, so two counted slice albums plus a bucket album give three models, slices
        // first.
        val subscription = Observable.combineLatest(buildSliceAlbums(albums),
                buildBucketAlbumObservable(),
                { enryAlbums, bucketAlbumModel ->
                    val albumsModels = (enryAlbums ?: emptyList<AlbumModel>()) +
                            listOfNotNull(bucketAlbumModel)
                    AlbumsInformationModel(captionResId, albumsModels)
                }
        ).observeOnMain { liveData.value = it }
        subscriptions.add(subscription)

        return liveData
    }

    private fun buildSliceAlbums(albums: AlbumSet?): Observable<List<SliceAlbumModel>> {
        // Emitting a single null, rather than nothing, lets combineLatest still fire and produce a
        // list holding only the bucket album.
        if (albums == null) return Observable.just(null)

        // Only the total count of each AlbumItemCounts decides whether an album is shown and what
        // count it displays.
        val counter = AlbumItemCounts::total
        return galleryProvider.getAlbumItemCounts(albums.toList())
                .map { counts ->
                    val countMap = counts.associateBy({ it.albumId }, { counter(it) })
                    // The currently opened album and the photoslice are not listed
                    albums.filter { it != selectedAlbumId && it != PhotosliceAlbumId }
                            .mapNotNull { albumId ->
                                val count = countMap[albumId] ?: 0
                                // Albums missing from the counts are treated as zero, and
                                // zero-count albums are dropped. For counts {A: 3, B: 0}, only A
                                // stays.
                                AlbumItemsCount(albumId, count).takeIf { count > 0 }
                            }
                            .map { (id, count) -> SliceAlbumModel(id as SliceAlbumId, count) }
                            .sortedWith(AlbumModelIdComparator)

                }
    }

    private fun buildBucketAlbumObservable(): Observable<BucketAlbumModel?> {
        // An item with no bucket adds no bucket entry.
        val bucketId = information.bucketId ?: return Observable.just(null)
        val selectedBucketAlbum = selectedAlbumId as? BucketAlbumId
        // The bucket album that is already opened is not offered again
        if (selectedBucketAlbum != null && selectedBucketAlbum.bucketId == bucketId) {
            return Observable.just(null)
        }

        return albumsProvider.observeAlbum(BucketAlbumId(bucketId))
                .map { bucketAlbum ->
                	if (AlbumComparator.instance.isCameraName(bucketAlbum.name) || AlbumComparator.instance.isScreenshotName(bucketAlbum.name))
                		return@map null
                	BucketAlbumModel(bucketAlbum.id, bucketAlbum.name, bucketAlbum.totalCount, false)
                }
    }

    private fun subscribeToViewable() {
        // Does nothing when player is null. Non-fatal errors are swallowed, and the source
        // subscription then ends.
        player?.observeSource()?.subscribe({ viewableSubject.value = it },
                { Throwables.rethrowIfFatal(it) })
                ?.let { subscriptions.add(it) }
    }

    /**
     * Worked out on each read. The video caption is chosen only when the mime type is known and is
     * a video type.
     */
    private val captionResId: Int
        get() {
            val mimeType = information.mimeType
            return if (mimeType != null && MimeTypes.isVideo(mimeType))
                R.string.viewer_info_dialog_caption_albums_video
            else
                R.string.viewer_info_dialog_caption_albums_image
        }

    override fun showAlbums(album: AlbumModel) {
        // The event name ends with the clicked album's source name, so each source is counted
        // apart.
        analyticsAgent.reportEvent(String.format("viewer_item_information/album_clicked/%s", album.albumId.sourceName))
        // The item's date taken is passed along with the album id.
        router.openAlbum(album.albumId, information.dateTaken)
    }

    override fun markInitialized() {
        super.markInitialized()
        // The information is published only after base initialization, and before the player
        // source is observed.
        informationSubject.value = information
        subscribeToViewable()
    }

    override fun onDestroy() {
        super.onDestroy()
        // In RxJava 1, a subscription added to an unsubscribed composite is cancelled at once, so
        // a first read of albumsLiveData after this never gets a value.
        subscriptions.unsubscribe()
    }

    fun setResolution(resolution: VideoResolution) {
        // Ignored when no player has been set.
        player?.setResolution(resolution)
    }
}
