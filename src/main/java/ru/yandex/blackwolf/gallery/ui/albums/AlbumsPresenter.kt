/*
 * Builds the LiveData streams an albums screen observes: slice albums (camera, videos, screenshots
 * and the two beauty-based albums plus an optional geo group), bucket albums, and whether
 * auto-upload is on. Each stream is created lazily on first read, and its Rx subscriptions go into
 * one CompositeSubscription that onDestroy releases together with the event and settings
 * listeners. Counts depend on pickInfo.extension, so applyPickInfo must run before the lazy
 * properties or observeMedia are used. Slice data merges item counts, geo metadata and a
 * screenshot flag through MediatorLiveData; when canPick() holds, an unviewed-count layer is
 * accumulated on top, and the first resulting model is reported to analytics once.
 */
package ru.yandex.blackwolf.gallery.ui.albums

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import javax.inject.Inject
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.gallery.data.database.AlbumItemCounts
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.ui.common.BasePhotosPresenter
import ru.yandex.blackwolf.gallery.ui.common.ToggleState
import ru.yandex.blackwolf.gallery.ui.navigation.PickInfo
import ru.yandex.blackwolf.gallery.utils.observeOnMain
import ru.yandex.blackwolf.CameraAlbumClassifier
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.BeautifulAlbumId
import ru.yandex.blackwolf.model.BeautyBasedAlbumId
import ru.yandex.blackwolf.model.CameraAlbumId
import ru.yandex.blackwolf.model.InnerAlbumId
import ru.yandex.blackwolf.model.ScreenshotsAlbumId
import ru.yandex.blackwolf.model.SliceAlbumId
import ru.yandex.blackwolf.model.UnbeautifulAlbumId
import ru.yandex.blackwolf.model.VideosAlbumId
import ru.yandex.blackwolf.model.BucketAlbum
import ru.yandex.blackwolf.provider.BucketAlbumsProvider
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.AutoUploadSettings
import ru.yandex.blackwolf.settings.AlbumSettingsStore
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.utils.ActionResultHandler
import ru.yandex.blackwolf.utils.scan
import ru.yandex.blackwolf.util.Box
import ru.yandex.blackwolf.gallery.AlbumsFeatureConfig

class AlbumsPresenter @Inject constructor(
    private val galleryProvider: GalleryProvider,
    private val albumsProvider: BucketAlbumsProvider,
    private val userSettings: UserSettings,
    private val eventSource: EventRegistrar,
    private val router: AlbumsNavigator,
    private val commandStarter: RequestListener,
    private val userContext: ToggleState,
    private val albumsHelper: CameraAlbumClassifier,
    private val galleryDataProvider: GalleryDataProvider,
    private val albumSettings: AlbumSettingsStore,
    private val albumsFeatureConfig: AlbumsFeatureConfig,
    private val analyticsAgent: AnalyticsAgent,
    private val albumCoverProviderFactory: AlbumCreator,
) : BasePhotosPresenter(), AlbumMediaLoader, AlbumSelectedListener {

    /**
     * Assigned only in applyPickInfo; calling observeMedia before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var albumCoverProvider: AlbumMediaLoader
    /**
     * Set only when autouploadEnabled is first read, so onDestroy unregisters a listener only if
     * one was created.
     */
    private var uploadListener: BooleanCallbackSubscriber? = null

    /**
     * Ids in this list go to the first row of the slice model; every other counted id (the beauty
     * ids) goes to the second row.
     */
    private val sliceAlbumIds = listOf<SliceAlbumId>(
        CameraAlbumId,
        VideosAlbumId,
        ScreenshotsAlbumId)
    private val beautyAlbumIds = listOf<BeautyBasedAlbumId>(BeautifulAlbumId, UnbeautifulAlbumId)
    private val subscriptions = CompositeSubscription()
    /**
     * Its albumSelectedEvent re-runs the slice combine in the canPick branch; it is added and
     * removed only when unviewed counters are enabled.
     */
    private val settingsListener = AlbumPrefetchTrigger()

    /**
     * Creating any of these streams subscribes right away and reads pickInfo, so the first read
     * must come after applyPickInfo.
     */
    val sliceAlbums by lazy {
        createSliceAlbumsLiveData()
    }
    val bucketAlbums by lazy {
        createBucketAlbumsLiveData()
    }
    val autouploadEnabled by lazy {
        createAutouploadEnabledLiveData()
    }

    override val syncService get() = commandStarter

    override val syncState get() = userContext

    override val settings get() = albumSettings

    override val galleryConfig: AlbumsFeatureConfig get() = albumsFeatureConfig

    override fun observeMedia(albumId: AlbumId, callback: (MediaItem) -> Unit): Subscription {
        return albumCoverProvider.observeMedia(albumId, callback)
    }

    override fun showProgress() {
        router.navigateToGallery()
        analyticsAgent.logEventWithoutParams("albums_goto_local_list")
    }

    override fun hideProgress() {
        router.navigateToBuckets()
    }

    override fun showAlbums(album: AlbumModel) {
        router.navigateToAlbum(album.albumId, null)
        updateAlbumSettings(album.albumId)
        analyticsAgent.logEventWithoutParams(album.albumId.formatWith("albums_album_opened/%s/"))
    }

    override fun applyPickInfo(info: PickInfo) {
        super.applyPickInfo(info)
        // A new loader is built from the extension each time pick info is applied, replacing the
        // previous one.
        albumCoverProvider = albumCoverProviderFactory.createAlbum(info.extension)
    }

    fun navigateToMain() {
        router.navigateBack()
    }

    override fun markInitialized() {
        super.markInitialized()
        this.albumsProvider.notifyAlbumsChanged()
        // Registration here and removal in onDestroy check the same flag, so they must change
        // together.
        if (albumsFeatureConfig.unviewedCountersEnabled) {
            albumSettings.addListener(settingsListener)
        }
    }

    override fun onDestroy() {
        // An unsubscribed CompositeSubscription unsubscribes anything added later, so streams
        // first read after this point never receive data.
        subscriptions.unsubscribe()
        uploadListener?.let(eventSource::unregister)
        if (albumsFeatureConfig.unviewedCountersEnabled) {
            albumSettings.removeListener(settingsListener)
        }
    }

    /**
     * Keeps the LiveData active through a forever observer until its first value arrives, reports
     * that value once, then detaches; the same LiveData is returned unchanged.
     */
    private fun <T> observeOnce(
        liveData: LiveData<T>,
        callback: (T) -> SliceAlbumsModel
    ): LiveData<T> {
        liveData.observeForever(object : Observer<T> {
            override fun onChanged(value: T) {
                // A null first value would throw here.
                reportSliceCounts(callback(value!!))
                liveData.removeObserver(this)
            }
        })
        return liveData
    }

    private fun createAlbumsCountsLiveData(
        albumIds: Collection<InnerAlbumId>,
    ): LiveData<List<AlbumItemsCount>> {
        val liveData = MutableLiveData<List<AlbumItemsCount>>()
        // "image" counts images, "video" counts videos, and any other extension counts the total.
        val counter: (AlbumItemCounts) -> Int = when (pickInfo.extension) {
            "image" -> AlbumItemCounts::images
            "video" -> AlbumItemCounts::videos
            else -> AlbumItemCounts::total
        }
        ActionResultHandler.track(subscriptions, galleryProvider
            .getAlbumItemCounts(albumIds.toList())
            .observeOnMain { items ->
                val counts = items.associate { it.albumId to counter(it) }
                // Output follows the order of albumIds, not the query result; ids that are missing
                // or have a zero count are dropped. For example, counts {Camera: 12, Videos: 0}
                // give just [Camera 12].
                liveData.value = buildList {
                    for (albumId in albumIds) {
                        val count = counts[albumId] ?: 0
                        if (count > 0) {
                            add(AlbumItemsCount(albumId, count))
                        }
                    }
                }
            })
        return liveData
    }

    /**
     * Serves as the step function of scan: previous is the last accumulated result, or null on the
     * first emission.
     */
    private fun obtainUnviewedCounts(
        previous: UnviewedSliceAlbums?,
        model: SliceAlbumsModel
    ): UnviewedSliceAlbums {
        val now = System.currentTimeMillis()
        val counts = previous?.albumSequence?.associateBy(SliceAlbumModel::id).orEmpty()
        val filteredAlbums = model.albumSequence
            .mapNotNull { it.takeIf { item -> item.id.isUnviewedCountable() } }
        // Only albums with a stored unviewedSince time get a timestamp; the rest end up with an
        // unviewed count of 0.
        val timestamps = filteredAlbums.mapNotNull {
            albumSettings.getAlbumSettings(it.id)?.unviewedSince?.let { since -> it.id to since }
        }.toMap()
        val updatedAlbums = filteredAlbums.associate { album ->
            album.id to album.copy(
                unviewedCount = when {
                    // The interval query runs only when the album's item count or its since-time
                    // differs from the previous result; otherwise the previous unviewed count is
                    // reused. For example, Camera still at 12 items with the same since-time keeps
                    // its earlier count of 3, while 13 items triggers a fresh count from since to
                    // now.
                    album.itemsCount != counts[album.id]?.itemsCount ||
                        timestamps[album.id] !=
                        previous?.since?.get(album.id) -> {
                        timestamps[album.id]?.let {
                            galleryDataProvider
                                .getSliceAlbumInterval(album.id, it, now)
                                .total
                        }
                    }
                    else -> counts[album.id]?.unviewedCount
                } ?: 0)
        }
        // Albums that are not unviewed-countable stay in the rows unchanged, with the unviewed count they came
        // in with (0 from combine).
        val firstRow = model.firstRow.map { album -> updatedAlbums[album.id] ?: album }
        // The second row holds the geo group item and the beauty albums; entries with no updated
        // version pass through as they are.
        val secondRow = model.secondRow.map { item ->
            updatedAlbums[item.albumId] ?: item
        }
        // The timestamps are stored so the next step can detect a changed since-time.
        return UnviewedSliceAlbums(timestamps, SliceAlbumsModel(firstRow, secondRow))
    }

    /**
     * Zero counts are left out of the map, but the event is logged even when the map is empty.
     */
    private fun reportSliceCounts(model: SliceAlbumsModel) {
        val map = mutableMapOf<String, Any?>()
        for (album in model.albumSequence) {
            if (album.itemsCount > 0) {
                map[album.id.formatWith("%s.total")] = album.itemsCount
            }
            if (album.unviewedCount > 0) {
                map[album.id.formatWith("%s.unviewed")] =
                    album.unviewedCount
            }
        }
        analyticsAgent.logEvent("albums_slice_counts", map)
    }

    private fun createSliceAlbumsLiveData(): LiveData<SliceAlbumsModel> {
        val result = MediatorLiveData<SliceAlbumsModel>()
        // Slice and beauty counts come from a single query so both rows update together.
        val albumsCounts = createAlbumsCountsLiveData(sliceAlbumIds + beautyAlbumIds)
        val geoGroup = createGeoGroupLiveData()
        val noShotsUpload = createNoShotsUploadLiveData()
        // Runs only when both counts and the geo box are present; a noShotsUpload value that has
        // not arrived leaves noAutoupload false.
        val combine = {
            val counts = albumsCounts.value
            val holder = geoGroup.value
            if (counts != null && holder != null) {
                // partition puts slice ids first and beauty ids second, keeping their order within
                // each group.
                val albums = counts.map { albumCount ->
                    SliceAlbumModel(
                        albumCount.albumId as SliceAlbumId,
                        albumCount.itemsCount,
                        0,
                        noAutoupload =
                        albumCount.albumId == ScreenshotsAlbumId && noShotsUpload.value == true
                    )
                }.partition { album -> album.id in sliceAlbumIds }
                result.value = SliceAlbumsModel(
                    albums.first,
                    listOfNotNull(holder.value) + albums.second
                )
            }
        }
        result.addSource(albumsCounts) { combine() }
        result.addSource(geoGroup) { combine() }
        result.addSource(noShotsUpload) { combine() }
        return if (canPick()) {
            result.addSource(settingsListener.albumSelectedEvent) { combine() }
            val merged = MediatorLiveData<SliceAlbumsModel>()
            val source = result
            // scan feeds each combined model through obtainUnviewedCounts, and observeOnce reports
            // only the first result with unviewed counts.
            val unviewedAlbums = observeOnce(
                source.scan(::obtainUnviewedCounts)
            ) { album -> album.albums }
            // The plain model is shown only until something is displayed; after that, updates
            // arrive only through the unviewed stream, so models without unviewed counts cannot
            // overwrite it.
            merged.addSource(source) { if (merged.value == null) merged.value = it }
            merged.addSource(unviewedAlbums) { merged.value = it?.albums }
            merged
        } else {
            // Without unviewed counts, the combined model itself is returned and its first value
            // is reported.
            observeOnce(result) { slice -> slice }
        }
    }

    private fun createGeoGroupLiveData(): LiveData<Box<GeoGroupModel?>> {
        val liveData = MutableLiveData<Box<GeoGroupModel?>>()
        if (!albumsFeatureConfig.geoAlbumsEnabled) {
            // A non-null Box holding null lets combine proceed, since combine waits for geoGroup
            // to have a value.
            liveData.value = Box(null)
            return liveData
        }
        ActionResultHandler.track(subscriptions, galleryProvider.observeAlbumMetadata()
            .observeOnMain { metadata ->
                liveData.value = Box(metadata
                    ?.run { GeoGroupModel(coverAlbumId, albumsCount) })
            })
        return liveData
    }

    private fun createNoShotsUploadLiveData(): LiveData<Boolean> {
        if (pickInfo.isPickAction) {
            // This LiveData never gets a value, so during a pick the screenshots album is never
            // flagged.
            return MutableLiveData<Boolean>() // Stub
        }
        val liveData = MutableLiveData<Boolean>()
        ActionResultHandler.track(subscriptions, albumsProvider
            .getScreenshotAlbums()
            .observeOnMain { albums ->
                liveData.value = albums.any { !it.isReady }
            })
        return liveData
    }

    private fun createBucketAlbumsLiveData(): LiveData<List<AlbumModel>> {
        val liveData = MutableLiveData<List<AlbumModel>>()
        val counter: (BucketAlbum) -> Int = when (pickInfo.extension) {
            "image" -> BucketAlbum::photoCount
            "video" -> BucketAlbum::videoCount
            else -> BucketAlbum::totalCount
        }
        ActionResultHandler.track(subscriptions, albumsProvider
            .getAlbums()
            .observeOnMain { albums ->
                val comparator = compareBy(albumsHelper::isCameraOrScreenshot)
                    .then { lhs, rhs -> compareValues(rhs.lastModified, lhs.lastModified) }
                val sortedAlbums = albums.sortedWith(comparator)

                liveData.value = buildList {
                    for (album: BucketAlbum in sortedAlbums) {
                        val count = counter(album)
                        // Albums are never flagged during a pick action.
                        val needsAttention = !pickInfo.isPickAction && !album.isReady
                        // Albums with nothing of the picked kind are dropped; a video pick, for
                        // example, leaves out albums that contain only photos.
                        if (count > 0) {
                            add(
                                BucketAlbumModel(
                                    album.id,
                                    album.name,
                                    count,
                                    noAutoupload = needsAttention
                                ))
                        }
                    }
                }
            })
        return liveData
    }

    private fun createAutouploadEnabledLiveData(): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        // Each event pushes its boolean into the LiveData; the reference is kept so onDestroy can
        // unregister it.
        val listener = BooleanCallbackSubscriber { liveData.value = it }
        uploadListener = listener
        eventSource.register(listener)
        val autoUploadSettings = userSettings.promoSettings
        // The initial value comes from the stored photo-upload setting, before any event arrives.
        liveData.value = AutoUploadSettings.isWifiOrAlways(autoUploadSettings.photoUpload)
        return liveData
    }
}
