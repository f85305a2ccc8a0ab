package ru.yandex.blackwolf.gallery.ui.list

import android.net.Uri
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle
import ru.yandex.blackwolf.connectivity.NetworkState
import ru.yandex.blackwolf.domain.gallery.ItemId
import ru.yandex.blackwolf.domain.gallery.MediaStoreContentSource
import ru.yandex.blackwolf.domain.gallery.ServerFileContentSource
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.gallery.AlbumsFeatureConfig
import ru.yandex.blackwolf.gallery.data.mediastore.GalleryMediaProvider
import ru.yandex.blackwolf.gallery.data.model.Gallery
import ru.yandex.blackwolf.gallery.data.model.ListItem
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.model.Section
import ru.yandex.blackwolf.gallery.data.provider.AlbumItemsFilter
import ru.yandex.blackwolf.gallery.data.provider.DailyRequest
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.data.provider.IndexPosition
import ru.yandex.blackwolf.gallery.data.provider.InitialPosition
import ru.yandex.blackwolf.gallery.data.provider.ETimePosition
import ru.yandex.blackwolf.gallery.data.provider.NoSectionsRequest
import ru.yandex.blackwolf.gallery.data.provider.PageParams
import ru.yandex.blackwolf.gallery.data.provider.SectionsMergeParams
import ru.yandex.blackwolf.gallery.ui.activity.PickedPath
import ru.yandex.blackwolf.gallery.ui.common.BasePhotosPresenter
import ru.yandex.blackwolf.gallery.ui.common.ListProvider
import ru.yandex.blackwolf.gallery.ui.common.ToggleState
import ru.yandex.blackwolf.gallery.ui.navigation.Navigator
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterSelector
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate
import ru.yandex.blackwolf.gallery.utils.observeOnMain
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.BeautifulAlbumId
import ru.yandex.blackwolf.model.BucketAlbum
import ru.yandex.blackwolf.model.BucketAlbumId
import ru.yandex.blackwolf.model.GeoAlbumId
import ru.yandex.blackwolf.model.InnerAlbumId
import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.model.ScreenshotsAlbumId
import ru.yandex.blackwolf.model.SliceAlbumId
import ru.yandex.blackwolf.model.UnbeautifulAlbumId
import ru.yandex.blackwolf.presenter.SingleEventLiveData
import ru.yandex.blackwolf.provider.BucketAlbumsProvider
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.AlbumSettings
import ru.yandex.blackwolf.settings.AlbumSettingsStore
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.settings.command.SetAlbumsAutouploadStateCommandRequest
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.AppExecutors
import ru.yandex.blackwolf.util.Diagnostics
import ru.yandex.blackwolf.util.Throwables
import ru.yandex.blackwolf.utils.ActionResultHandler
import ru.yandex.blackwolf.widget.MergeAdapter
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.util.HashMap
import java.util.HashSet
import javax.inject.Provider

@AutoFactory
class GalleryListPresenter(
    @Provided private val galleryProvider: GalleryProvider,
    @Provided private val router: Navigator,
    @Provided private val galleryPresenters: PresenterSelector,
    @Provided private val deleteProcessorDelegateProvider: Provider<FileDeleteProcessorDelegate>,
    @Provided private val commandStarter: RequestListener,
    @Provided private val userContext: ToggleState,
    @Provided private val analyticsAgent: AnalyticsAgent,
    @Provided private val albumsProvider: Provider<BucketAlbumsProvider>,
    @Provided private val albumSettings: AlbumSettingsStore,
    @Provided private val albumsFeatureConfig: AlbumsFeatureConfig,
    @Provided private val eventSender: EventSink,
    @Provided private val eventSource: EventRegistrar,
    @Provided private val networkState: NetworkState,
    @Provided private val diagnostics: Diagnostics,
    @Provided private val userSettings: UserSettings,
    @Provided private val separatedAutouploadToggle: SeparatedAutouploadToggle,
    private val albumId: AlbumId,
    private val mergeParamsSupplier: () -> SectionsMergeParams,
    private val dailyPageSizeParams: PageParams,
    private var pageCursor: Long?
) : BasePhotosPresenter(), ListProvider, ListModelProvider, Dismissible,
    PositionListener, SelectionListener, MediaLoader, SelectionPredicate {

    /**
     * These overrides hand the injected dependencies to the base presenter under its own property
     * names.
     */
    override val syncService get() = commandStarter

    override val syncState get() = userContext

    override val settings get() = albumSettings

    override val galleryConfig: AlbumsFeatureConfig get() = albumsFeatureConfig

    var listState: Parcelable? = null

    /**
     * Backs load(), reporting item progress through the same galleryProvider that supplies the
     * list.
     */
    private val mediaDownloader = BatchedProgressLoader(galleryProvider)
    /**
     * Holds the one-shot subscriptions and is cancelled in onDestroy; contentSubscription and
     * photosliceSubscription are kept apart because they are replaced or null-checked on their
     * own.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * Backing store for galleryData, filled only by loadContent's subscriber, which skips empty
     * pages except for the photoslice album.
     */
    private val albumSettingsLive = MutableLiveData<GalleryData>()

    /**
     * The first read starts the settings load, and that load starts the content load.
     */
    val galleryData: LiveData<GalleryData> by lazy { loadAlbumSettings() }
    /**
     * These lazies subscribe on their first read, so observing them starts their loads.
     */
    private val albumData: LiveData<BucketAlbum> by lazy { loadAlbumModel() }
    private val screenshotAlbumsData: LiveData<List<BucketAlbum>> by lazy {
        loadScreenshotAlbums()
    }
    val albumInfo: LiveData<AlbumInfo> by lazy { loadAlbumInfo() }
    private val fileDeleteProcessorDelegate: FileDeleteProcessorDelegate by lazy { deleteProcessorDelegateProvider.get() }

    /**
     * Vista gallery for the month grid, created once by getGallery.
     */
    var galleryLiveData: LiveData<Gallery>? = null
        private set
    /**
     * Assigned only in onSelectionCleared, so position mapping and selection use the gallery from
     * that call, not the newest page.
     */
    private var currentGallery: Gallery? = null

    /**
     * Pending scroll target: loadContent turns it into an initial index, and updateVistaPosition
     * uses it to pick a vista section.
     */
    private var pendingScroll: ItemCountProvider? = null
    lateinit var mediaItemsProperties: MediaItemSelection

    override fun getList(): MediaItemSelection = mediaItemsProperties
    /**
     * Must be assigned before any selection or position callback, because those read its checked
     * state.
     */
    lateinit var checker: MergeAdapter
    private var autoUploadEnabled: Boolean? = null
    /**
     * Null until updateAutoUploadInfo runs; dismiss and getItems treat null as having no upload
     * information.
     */
    private var uploadInfo: UploadAbilityInfo? = null
    private var albumInfoHolder: UploadQueueInfo? = null
    private var mediaStoreObserver: EventSubscriber? = null
    private var photosliceSubscription: Subscription? = null
    private var contentSubscription: Subscription? = null
    /**
     * Once any non-empty page has arrived, later empty pages are no longer checked for loading, so
     * an emptied album closes the screen.
     */
    private var dataLoaded = false
    /**
     * Passed to observeVistaGallery; getGallery sets it before the first vista load.
     */
    private var columnCount = 0

    // positions of fully selected section headers mapped to their section keys
    private var selectedPositions = HashMap<Int, Long>()

    /**
     * postScrollPosition posts (position, 1) here whenever a section header's selected mark
     * changes.
     */
    val scrollRequests: MutableLiveData<Pair<Int, Int>> = SingleEventLiveData()
    /**
     * True while in selection mode; null is read as false.
     */
    val selectionStateLiveData = MutableLiveData<Boolean>()
    val vistaPosition: MutableLiveData<Int> = SingleEventLiveData()
    val scrollPosition: MutableLiveData<Int> = SingleEventLiveData()
    val dailyScrollPosition: MutableLiveData<Int> = SingleEventLiveData()
    val openUri = SingleEventLiveData<Uri>()
    /**
     * Starts in the DAY grid; isPhotosliceAlbum is a getter over the constructor's albumId, so it
     * already has a value here.
     */
    val galleryGridType = MutableLiveData<ViewType>(ViewType(GalleryGridType.DAY, isPhotosliceAlbum))
    /**
     * Written by updateAutoUploadInfo and applyPendingActions, and read by albumInfo to compute
     * the auto-upload state.
     */
    val autoUploadInfo = MutableLiveData<AutouploadSettings>()
    val autoUploadEnabledLive = MutableLiveData<Boolean>()

    /**
     * Headers returned expanded; applyPendingActions stores a shown flag for each one and clears
     * the set, and the set keeps each header once.
     */
    private val pendingActions = HashSet<GalleryHeaderViewModel>()

    /**
     * Streams the vista gallery on the io scheduler and delivers it on the main thread; errors go
     * to Throwables.rethrowIfFatal.
     */
    private fun loadGalleryData(): LiveData<Gallery> {
        val b = MutableLiveData<Gallery>()
        val filter = AlbumItemsFilter(albumId, pickInfo.extension)
        ActionResultHandler.addSubscription(subscriptions, galleryProvider
            .observeVistaGallery(filter, columnCount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Checked before the assignment so that only the first vista emission moves
                // vistaPosition; later updates leave the scroll alone.
                val isFirst = b.value == null
                b.value = it
                if (isFirst) {
                    updateVistaPosition(it)
                }
            }) { e: Throwable -> Throwables.rethrowIfFatal(e) })
        return b
    }

    private fun loadAlbumModel(): LiveData<BucketAlbum> {
        val data = MutableLiveData<BucketAlbum>()
        // For non-bucket albums the LiveData never gets a value, so albumItems stays empty and
        // updateAutoUploadInfo falls back on the album kind.
        if (albumId !is BucketAlbumId) {
            return data
        }
        ActionResultHandler.addSubscription(subscriptions, albumsProvider.get()
            .observeAlbum(albumId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data.value = it }) { e: Throwable -> Throwables.rethrowIfFatal(e) })
        return data
    }

    private fun loadScreenshotAlbums(): LiveData<List<BucketAlbum>> {
        // Only the screenshots album aggregates several bucket albums; others get a LiveData that
        // never emits.
        if (albumId !== ScreenshotsAlbumId) {
            return MutableLiveData()
        }
        val liveData = MutableLiveData<List<BucketAlbum>>()
        ActionResultHandler.addSubscription(
            subscriptions,
            albumsProvider.get().getScreenshotAlbums().observeOnMain { bucketAlbums: List<BucketAlbum> ->
                liveData.value = bucketAlbums
            })
        return liveData
    }

    /**
     * Geo albums get only a title. Other albums recompute the state whenever the album model,
     * screenshot albums or auto-upload settings change. The state is null when photo upload is off
     * or every album uploads always, 0 when all are ready and 1 otherwise. For example, with two
     * albums that are not uploadAlways and only one ready, the state is 1.
     */
    private fun loadAlbumInfo(): LiveData<AlbumInfo> {
        if (albumId is GeoAlbumId) {
            return loadGeoAlbumInfo(albumId)
        }
        val result = MediatorLiveData<AlbumInfo>()
        val update = {
            val settings = autoUploadInfo.value
            val albums = albumItems
            val autouploadState = if (settings?.autouploadInfo?.isPhotoUploadEnabled == true) {
                if (!albums.all { it.uploadAlways }) {
                    if (albums.all { it.isReady }) 0 else 1
                } else {
                    null
                }
            } else {
                null
            }
            result.value = AlbumInfo(albumId, albums.firstOrNull()?.name, autouploadState)
        }
        result.addSource(albumData) { update() }
        result.addSource(autoUploadInfo) { update() }
        result.addSource(screenshotAlbumsData) { update() }
        // Gives an initial value before any source emits; with no albums loaded, all() on the
        // empty list is true, so the state is null and the name is null.
        update()
        return result
    }

    private fun loadGeoAlbumInfo(albumId: GeoAlbumId): LiveData<AlbumInfo> {
        val result = MutableLiveData<AlbumInfo>()
        ActionResultHandler.addSubscription(
            subscriptions,
            galleryProvider.getAlbumTitle(albumId).observeOnMain { s -> result.value = AlbumInfo(albumId, s, null) })
        return result
    }

    private fun loadAlbumSettings(): LiveData<GalleryData> {
        ActionResultHandler.addSubscription(subscriptions, Single.fromCallable {
            albumSettings.getAlbumSettings(albumId)
        }.observeOnMain { settings: AlbumSettings? ->
            setAlbumSettingsValue(settings?.noSections ?: albumId.isNoSectionsByDefault())
        })
        return albumSettingsLive
    }

    private fun setAlbumSettingsValue(noSections: Boolean) {
        // Reloads only when the value changes, so repeated writes with the same flag leave the
        // running content subscription alone.
        if (autoUploadEnabled != noSections) {
            autoUploadEnabled = noSections
            loadContent(noSections)
            autoUploadEnabledLive.value = noSections
        }
    }

    private fun loadContent(noSections: Boolean) {
        // Cancels the previous stream so that pages for the old layout stop arriving once the
        // layout changes.
        contentSubscription?.unsubscribe()
        // The pending scroll is converted for the layout being requested, not the one on screen.
        val pendingPosition = pendingScroll?.let { toListPosition(it, noSections) }
        val filter = AlbumItemsFilter(albumId, pickInfo.extension, albumsFeatureConfig.cloudyBucketsEnabled)
        val cursor = pageCursor
        // A page cursor takes priority over the pending scroll and is cleared after the first
        // positioned page, so later reloads fall back on the pending scroll.
        val initialPosition: InitialPosition? = if (cursor != null) {
            ETimePosition(cursor)
        } else {
            pendingPosition?.let { IndexPosition(it) }
        }
        val request = if (noSections) {
            NoSectionsRequest(filter, dailyPageSizeParams, initialPosition)
        } else {
            DailyRequest(filter, dailyPageSizeParams, initialPosition, mergeParamsSupplier)
        }
        // The map step runs on the io scheduler and decides whether an empty page means the album
        // is still loading; the photoslice album never counts as loading here.
        contentSubscription = galleryProvider.observeGallery(request)
            .map { gallery ->
                var loading = false
                if (!dataLoaded) {
                    if (gallery.data.isNotEmpty()) {
                        dataLoaded = true
                    } else if (albumId !== PhotosliceAlbumId && galleryProvider.isAlbumLoading(albumId)) {
                        loading = true
                    }
                }
                GalleryData(gallery, loading)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                val gallery = data.gallery
                val loading = data.loading
                if (gallery.data.isNotEmpty()) {
                    // Only the first published page may carry a starting index, and that index
                    // goes to dailyScrollPosition.
                    val isFirst = albumSettingsLive.value == null
                    albumSettingsLive.value = data
                    if (isFirst && gallery.initialItemIndex != null) {
                        dailyScrollPosition.value = gallery.initialItemIndex
                        pageCursor = null
                    }
                } else if (albumId === PhotosliceAlbumId) {
                    albumSettingsLive.value = data
                } else if (!loading) {
                    if (DebugFlags.DEBUG) {
                        AppLog.debug("GalleryListPresenter", "Exit because no data & not loading")
                    }
                    clearSelectionFlag()
                    router.closeNavigation()
                    if (albumId is SliceAlbumId) {
                        analyticsAgent.sendEvent(albumId.formatWith("albums_album_emptied/%s/"))
                    }
                }
            }) { e: Throwable -> Throwables.rethrowIfFatal(e) }
    }

    private fun clearSelectionFlag() {
        // Writes only when in selection mode, so observers get no extra false value.
        if (selectionStateLiveData.value == true) {
            selectionStateLiveData.value = false
        }
    }

    /**
     * Screenshots use the aggregated list, and other albums use their single model if loaded; the
     * result can be empty.
     */
    private val albumItems: List<BucketAlbum>
        get() {
            return if (albumId !== ScreenshotsAlbumId) {
                listOfNotNull(albumData.value)
            } else {
                screenshotAlbumsData.value ?: emptyList()
            }
        }

    /**
     * Subscribes once, only for the photoslice album and only when auto-upload is enabled. Until
     * then each media store change retries, and each result refreshes the header data.
     */
    private fun loadPhotoslice() {
        if (albumId !== PhotosliceAlbumId) {
            return
        }
        if (photosliceSubscription == null) {
            if (uploadInfo?.isAutouploadEnabled == true) {
                photosliceSubscription = galleryProvider
                    .getAlbumsInfo(albumId as InnerAlbumId)
                    .observeOnMain { it ->
                        albumInfoHolder = UploadQueueInfo(it)
                        updateAutoUploadInfo()
                    }
            }
        }
    }

    fun setPendingScroll(scroll: ItemCountProvider?) {
        pendingScroll = scroll
    }

    /**
     * Applies the layout now, then stores it while keeping unviewedSince from the old settings.
     */
    fun setSectionsHidden(noSections: Boolean) {
        setAlbumSettingsValue(noSections)
        albumSettings.updateAlbumSettings(albumId) { oldSettings: AlbumSettings? ->
            AlbumSettings(noSections, oldSettings?.unviewedSince)
        }
        analyticsAgent.sendEvent(
            albumId.formatWith(if (noSections) "albums_sections_hide/%s/" else "albums_sections_show/%s/"))
    }

    /**
     * Registers one event subscriber. Bucket albums run the first refresh only when their model
     * arrives, through observeForever, which fires again on each album update, because
     * updateAutoUploadInfo reads that model. Other albums refresh at once.
     */
    private fun attachMediaStoreObserver() {
        if (mediaStoreObserver == null) {
            fun onChanged() {
                updateAutoUploadInfo()
                loadPhotoslice()
            }
            mediaStoreObserver = EventSubscriber(::onChanged).also { eventSource.register(it) }
            if (albumId is BucketAlbumId) {
                albumData.observeForever { onChanged() }
            } else {
                onChanged()
            }
        }
    }

    /**
     * Finds the section in currentGallery whose selector value matches the position and maps the
     * position with it; returns -1 when there is no gallery or no section.
     */
    private fun mapSectionPosition(
        sectionSelector: Section.() -> Int,
        positionMapper: Section.(Int) -> Int,
        position: Int
    ): Int {
        val section = currentGallery?.findSection(position, sectionSelector)
        return if (section != null) section.positionMapper(position) else -1
    }

    // converts a position given either as item index or as list position into a list position
    private fun toListPosition(scroll: ItemCountProvider, noSections: Boolean): Int {
        return when (scroll) {
            is NoSectionsPosition -> if (noSections) scroll.getCount() else fromSectionIndex(scroll.getCount())
            is SectionedPosition -> if (noSections) toSectionIndex(scroll.getCount()) else scroll.getCount()
        }
    }

    private fun listPositionOf(scroll: ItemCountProvider): Int {
        // With no current gallery the layout counts as sectioned.
        return toListPosition(scroll, currentGallery?.isFlatView == true)
    }

    private fun keyOf(section: Section): Long {
        // Section end time is the selection key, so header marks can be found again after the list
        // is rebuilt.
        return section.endTime
    }

    private fun openMediaItem(item: MediaItem, position: Int) {
        // List positions include headers in the sectioned layout, so the position is turned into a
        // gallery index before opening.
        val index = toGalleryIndex(position)
        router.openAlbumItem(albumId, index, item)
    }

    /**
     * Keeps the same moment in view: it takes the start time of the section holding the pending
     * scroll, or position 0, and finds the vista section for that time. Without a match it falls
     * back to 0, or crashes in strict debug builds.
     */
    private fun updateVistaPosition(gallery: Gallery) {
        val pendingPosition = pendingScroll?.let { listPositionOf(it) }
        val date = currentGallery?.findSection(pendingPosition ?: 0) { it.totalIndex }?.startTime
        var position: Int? = null
        if (date != null) {
            position = gallery.sections.findSectionByTime(date)?.totalIndex
        }
        if (DebugFlags.STRICT && position == null) {
            Throwables.crash("Position for vista not found")
        }
        vistaPosition.value = position ?: 0
    }

    private fun openItem(listItem: ListItem) {
        val item = listItem as? MediaItem ?: return
        val source = item.contentSource ?: return
        // For path picking, server-only items need an async lookup of their server path, and local
        // items use their local URI directly. Otherwise the content source decides the route.
        if (pickInfo.isPathPick) {
            if (item.placement.isServerOnly) {
                ActionResultHandler.addSubscription(subscriptions, galleryProvider.getMediaItemInformation(item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ information ->
                        router.openActivityScreen(information?.path?.let { PickedPath.ofServer(it) })
                    }, Throwables::crash))
            } else {
                router.openActivityScreen(PickedPath.ofLocal(item.localUri!!.toString()))
            }
        } else if (source is MediaStoreContentSource) {
            openUri.value = GalleryMediaProvider.toDiskUri(source)
        } else if (source is ServerFileContentSource) {
            router.openMediaItem(item)
        }
    }

    private fun toggleSelection(item: ListItem, position: Int) {
        // In single-pick mode a tap with nothing checked first turns selection mode on.
        if (isPickSingle) {
            if (checker.checkedCount == 0) {
                showSelectionMode()
            }
        }
        // View type 0 is a media item and 1 is a section header; a header toggles the whole
        // section.
        when (item.viewType) {
            0 -> if (checker.isItemChecked(position)) {
                deselectItem(position)
            } else {
                selectItem(position)
            }
            1 -> if (selectedPositions.containsKey(position)) {
                deselectSection(item as Section, position)
            } else {
                selectSection(item as Section, position)
            }
        }
    }

    /**
     * A section's items follow its header, so a header at 10 with count 3 covers positions 11 to
     * 13.
     */
    private fun deselectSection(section: Section, position: Int) {
        selectedPositions.remove(position)
        postScrollPosition(position)
        for (i in position + 1..section.count + position) {
            checker.setItemChecked(i, false)
        }
    }

    private fun selectSection(section: Section, position: Int) {
        selectedPositions[position] = keyOf(section)
        postScrollPosition(position)
        for (i in position + 1..section.count + position) {
            checker.setItemChecked(i, true)
        }
    }

    /**
     * Assumes the first section's header is at position 0 and its items are at 1 to count; any
     * unchecked item drops the mark at 0.
     */
    private fun checkFirstSection(section: Section, positions: HashMap<Int, Long>) {
        for (i in 1..section.count) {
            if (!checker.isItemChecked(i)) {
                positions.remove(0)
                break
            }
        }
    }

    // moves the selected section marks to the positions of the same sections in the current gallery
    private fun restoreSelectedSections() {
        val newPositions = HashMap<Int, Long>()
        if (selectedPositions.isNotEmpty()) {
            val sections = currentGallery!!.sections.sections
            for (entry in selectedPositions.entries) {
                val key = entry.value
                // The search treats sections as sorted by descending end time; sections no longer
                // present drop their marks, and kept marks move to the section's new header
                // position.
                val index = sections.binarySearch(0, sections.size) { -compareValues(keyOf(it), key) }
                if (index >= 0) {
                    val section = sections[index]
                    newPositions[section.totalIndex] = key
                }
            }
            // The first section is checked again against the item checks, because its items may
            // have shifted.
            val firstSection = sections.first()
            if (selectedPositions.containsValue(keyOf(firstSection))) {
                checkFirstSection(firstSection, newPositions)
            }
            selectedPositions = newPositions
        }
    }

    /**
     * Marks the header when the newly checked item completes its section. It walks back to the
     * header, stopping at any unchecked item, then forward to the next header, and any unchecked
     * item there cancels the mark. For example, with a header at 5 and items 6 to 8 where 6 and 7
     * are checked, checking 8 marks header 5.
     */
    private fun selectItem(position: Int) {
        checker.setItemChecked(position, true)
        currentGallery?.data?.let {
            var section: Section? = null
            var sectionPosition: Int? = null
            for (i in position - 1 downTo 0) {
                // A null item ends the walk; backwards this means no header was found, and
                // forwards the section is treated as complete.
                val listItem = it[i] ?: break
                if (listItem is Section) {
                    section = listItem
                    sectionPosition = i
                    break
                }
                if (!checker.isItemChecked(i)) {
                    break
                }
            }
            if (section != null) {
                for (i in position until it.size) {
                    val listItem = it[i] ?: break
                    if (listItem is Section) {
                        break
                    }
                    if (!checker.isItemChecked(i)) {
                        section = null
                        break
                    }
                }
            }
            if (section != null) {
                selectedPositions[sectionPosition!!] = keyOf(section)
                postScrollPosition(sectionPosition)
            }
        }
    }

    /**
     * Unchecking any item breaks its section's completeness, so the nearest header above loses its
     * mark.
     */
    private fun deselectItem(position: Int) {
        checker.setItemChecked(position, false)
        currentGallery?.data?.let {
            for (i in position downTo 0) {
                val listItem = it[i] ?: break
                if (listItem is Section) {
                    selectedPositions.remove(i)
                    postScrollPosition(i)
                    break
                }
            }
        }
    }

    private fun postScrollPosition(position: Int) {
        scrollRequests.value = position to 1
    }

    /**
     * Takes a fresh snapshot of the auto-upload state and network. With no album model loaded, the
     * album flag is true for non-bucket albums and false for bucket albums that have not loaded
     * yet.
     */
    private fun updateAutoUploadInfo() {
        uploadInfo = UploadAbilityInfo(
            userSettings.promoSettings.getAutoUploadState(separatedAutouploadToggle),
            networkState.isConnected,
            networkState.isWifiConnected
        )
        val album = albumData.value
        val albumAutoupload = album?.isReady ?: (albumId !is BucketAlbumId)
        autoUploadInfo.value = AutouploadSettings(uploadInfo!!.autouploadInfo, albumAutoupload)
    }

    private val isPhotosliceAlbum: Boolean
        get() = albumId === PhotosliceAlbumId

    /**
     * For section index 2 with 10 items before it, the header sits at 12, so list position 15 maps
     * to flat index 15 - 2 - 1 = 12.
     */
    private fun toSectionIndex(position: Int): Int {
        return mapSectionPosition({ countBefore + index }, { it - index - 1 }, position)
    }

    /**
     * Inverse of toSectionIndex: flat index 12 in section index 2 maps to list position 12 + 2 + 1
     * = 15.
     */
    private fun fromSectionIndex(position: Int): Int {
        return mapSectionPosition({ countBefore }, { it + index + 1 }, position)
    }

    /**
     * Layout mapping is applied only for the sectioned layout, or when no gallery is known yet.
     */
    private fun toGalleryIndex(position: Int): Int {
        val gallery = currentGallery
        return if (gallery == null || !gallery.isFlatView) toSectionIndex(position) else position
    }

    private fun toAdapterIndex(position: Int): Int {
        val gallery = currentGallery
        return if (gallery == null || !gallery.isFlatView) fromSectionIndex(position) else position
    }

    /**
     * Stores the header flags first, then calls updateAlbumSettings for this album.
     */
    fun onLeave() {
        applyPendingActions()
        updateAlbumSettings(albumId)
    }

    /**
     * Each header shown expanded gets its shown flag stored, so it comes back collapsed.
     * Auto-upload info is then refreshed; without cloudy buckets the album flag is fixed at true
     * and the value is posted through postValue.
     */
    fun applyPendingActions() {
        for (model in pendingActions) {
            when (model) {
                AutoUploadProgressHeader -> {
                    userSettings.isAutoUploadHeaderUploadingStateShown = true
                }
                WifiWaitingHeader -> {
                    userSettings.isAutoUploadHeaderWifiWaitingStateShown = true
                }
                NetworkWaitingHeader -> {
                    userSettings.isAutoUploadHeaderNetworkWaitingStateShown = true
                }
                is AutoUploadDisabledHeader -> {
                    userSettings.isAutoUploadHeaderDisabledStateShown = true
                }
                BeautifulAlbumHeader -> {
                    userSettings.isHeaderBeautifulAlbumStateShown = true
                }
                UnbeautifulAlbumHeader -> {
                    userSettings.isHeaderUnbeautifulAlbumStateShown = true
                }
                else -> Unit
            }
        }
        pendingActions.clear()
        if (albumsFeatureConfig.cloudyBucketsEnabled) {
            updateAutoUploadInfo()
        } else {
            val autouploadInfo = userSettings.promoSettings.getAutoUploadState(separatedAutouploadToggle)
            autoUploadInfo.postValue(AutouploadSettings(autouploadInfo, true))
        }
    }

    fun startSelection(position: Int): Boolean {
        val selecting = selectionStateLiveData.value ?: false
        // Long tap enters selection only when not already selecting and not in multi-pick-only
        // mode, then passes the tapped position on as a first toggle.
        if (!selecting && (!isPickOnly || isPickSingle)) {
            analyticsAgent.sendEvent("gallery/start_selection_mode/long_tap")
            showSelectionMode()
            onPositionChanged(position)
            return true
        }
        return false
    }

    fun showSelectionMode() {
        selectionStateLiveData.value = true
    }

    /**
     * Clears only the header marks; item checks stay in checker.
     */
    fun closeSelection() {
        selectionStateLiveData.value = false
        selectedPositions.clear()
    }

    fun back() {
        router.goBack()
    }

    fun switchGridMode() {
        // Before switching to MONTH the vista position is recomputed, so the month grid opens near
        // the current day position.
        val type = if (isSectionGridMode) GalleryGridType.DAY else GalleryGridType.MONTH
        if (type === GalleryGridType.MONTH) {
            val value = galleryLiveData?.value
            if (value != null) {
                updateVistaPosition(value)
            }
        }
        galleryGridType.value = ViewType(type, isPhotosliceAlbum)
    }

    private val isSectionGridMode: Boolean
        get() = galleryGridType.value?.type === GalleryGridType.MONTH

    /**
     * Returns true when the back action was used to leave the month grid.
     */
    fun exitSelectionMode(): Boolean {
        if (isSectionGridMode) {
            galleryGridType.value = ViewType(GalleryGridType.DAY, isPhotosliceAlbum)
            return true
        }
        return false
    }

    override fun dismiss() {
        // Auto-upload disabled leads to settings, otherwise to albums; with no snapshot yet only a
        // diagnostic line is written.
        val info = uploadInfo
        if (info != null) {
            if (!info.isAutouploadEnabled) {
                router.showSettings()
            } else {
                router.showAlbums()
            }
        } else {
            diagnostics.log("No upload information")
        }
    }

    /**
     * Only the beautiful and unbeautiful albums have a header; it stays expanded until its shown
     * flag is stored.
     */
    override fun getModel(): AlbumHeaderData? {
        val data = when (albumId) {
            BeautifulAlbumId -> AlbumHeaderData(BeautifulAlbumHeader,
                !userSettings.isHeaderBeautifulAlbumStateShown)
            UnbeautifulAlbumId -> AlbumHeaderData(UnbeautifulAlbumHeader,
                !userSettings.isHeaderUnbeautifulAlbumStateShown)
            else -> null
        }
        if (data != null && data.expanded) {
            // the header is marked as shown once the pending actions are applied
            pendingActions.add(data.viewModel)
        }
        return data
    }

    override fun load(key: ItemId, callback: (Double) -> Unit) {
        mediaDownloader.load(key, callback)
    }

    /**
     * The vista gallery is created on the first call with that call's column count, and later
     * calls return the same LiveData.
     */
    fun getGallery(columnCount: Int): LiveData<Gallery> {
        this.columnCount = columnCount
        var data = galleryLiveData
        if (data == null) {
            data = loadGalleryData()
            galleryLiveData = data
        }
        return data
    }

    /**
     * Picks the first matching header in priority order. For example, for the photoslice with
     * auto-upload enabled, photos queued, photoUpload equal to 1 and no Wi-Fi, the result is
     * WifiWaitingHeader. EmptyHeader always counts as not shown, so it is returned expanded and
     * queued, and applyPendingActions passes over it.
     */
    override fun getItems(): AutouploadHeaderData {
            val info = uploadInfo ?: return AutouploadHeaderData.createCollapsed()
            val photoUpload = info.autouploadInfo.photoUpload
            val videoUpload = info.autouploadInfo.videoUpload
            val autoUploadEnabled = info.isAutouploadEnabled
            val autoUploadAllowed = info.isAutouploadAllowed
            val networkConnected = info.networkConnected
            val wifiActiveNetwork = info.wifiActiveNetwork
            val hasPhotos = albumInfoHolder?.itemsToUpload?.isImages ?: false
            val hasVideos = albumInfoHolder?.itemsToUpload?.isVideos ?: false
            val headerState: AutouploadHeaderState = when {
                albumId != PhotosliceAlbumId -> EmptyHeader
                !autoUploadEnabled && !autoUploadAllowed -> AutoUploadDisabledHeader()
                !hasPhotos && !hasVideos -> EmptyHeader
                photoUpload == 1 && !wifiActiveNetwork -> WifiWaitingHeader
                videoUpload == 1 && !wifiActiveNetwork -> WifiWaitingHeader
                !networkConnected -> NetworkWaitingHeader
                autoUploadEnabled && hasPhotos || autoUploadAllowed && hasVideos -> AutoUploadProgressHeader
                !autoUploadEnabled && hasPhotos -> AutoUploadDisabledHeader(isImageHeader = true)
                !autoUploadAllowed && hasVideos -> AutoUploadDisabledHeader(isImageHeader = false)
                else -> EmptyHeader
            }
            val shown = when (headerState) {
                AutoUploadProgressHeader -> userSettings.isAutoUploadHeaderUploadingStateShown
                WifiWaitingHeader -> userSettings.isAutoUploadHeaderWifiWaitingStateShown
                NetworkWaitingHeader -> userSettings.isAutoUploadHeaderNetworkWaitingStateShown
                is AutoUploadDisabledHeader -> userSettings.isAutoUploadHeaderDisabledStateShown
                else -> false
            }
            if (!shown) {
                pendingActions.add(headerState)
            }
            return AutouploadHeaderData(headerState, !shown)
        }

    /**
     * In multi-pick-only mode a tap opens or picks the item, in selection mode it toggles the
     * item, and otherwise only media items open.
     */
    override fun onPositionChanged(position: Int) {
        if (DebugFlags.DEBUG) {
            AppLog.debug("GalleryListPresenter", "onItemSelected(), position = $position")
        }
        currentGallery?.data?.let {
            val item = it[position]
            if (item != null) {
                if (isPickOnly && !isPickSingle) {
                    openItem(item)
                } else if (checker.isSelectionMode) {
                    toggleSelection(item, position)
                } else if (item is MediaItem) {
                    openMediaItem(item, position)
                }
            }
        }
    }

    /**
     * A position counts as selected if its item is checked or its header is marked.
     */
    override fun isSelectable(position: Int): Boolean {
        return checker.isItemChecked(position) || selectedPositions.containsKey(position)
    }

    /**
     * The gallery must be swapped before the header marks are remapped, because
     * restoreSelectedSections looks up sections in currentGallery.
     */
    override fun onSelectionCleared() {
        currentGallery = galleryData.value?.gallery
        checker.dataObserver.onChanged()
        checker.handleDataChanged(false)
        restoreSelectedSections()
    }

    /**
     * Attaches the media store observer once, then follows page changes from this album's
     * presenter, turning gallery indexes into adapter positions and skipping those that cannot be
     * mapped.
     */
    override fun markInitialized() {
        super.markInitialized()
        attachMediaStoreObserver()
        ActionResultHandler.addSubscription(subscriptions, galleryPresenters.presenterFor(albumId).pageSubject.subscribe({
            val position = toAdapterIndex(it)
            if (position != -1) {
                scrollPosition.postValue(position)
            }
        }, Throwables::crash))
    }

    /**
     * Maps a vista tap to the same item in the daily list. For example, a vista header at 20 and a
     * tap at 23 give offset 2; with 40 items before it, the item index is 42, and a daily section
     * index of 5 gives 42 + 5 + 1 = 48. A tap on the header itself gives offset 0.
     */
    fun openDailyFromVista(position: Int) {
        switchGridMode()
        val value = galleryLiveData!!.value ?: return
        val section = value.findSection(position) { it.totalIndex } ?: return
        if (DebugFlags.DEBUG) {
            AppLog.debug("GalleryListPresenter", "Vista section: $section")
        }
        val offset = Math.max(position - section.totalIndex - 1, 0)
        if (DebugFlags.DEBUG) {
            AppLog.debug("GalleryListPresenter", "Vista offset: $offset")
        }
        val itemIndex = section.countBefore + offset
        val dailySection = currentGallery?.findSection(itemIndex) { it.countBefore } ?: return
        if (DebugFlags.DEBUG) {
            AppLog.debug("GalleryListPresenter", "Daily section: $dailySection")
        }
        dailyScrollPosition.value = itemIndex + dailySection.index + 1
    }

    /**
     * Cancels streams and the observer first, closes the galleries on a background executor, then
     * stores pending header flags.
     */
    override fun onDestroy() {
        subscriptions.unsubscribe()
        contentSubscription?.unsubscribe()
        mediaStoreObserver?.let { eventSource.unregister(it) }
        photosliceSubscription?.unsubscribe()
        AppExecutors.seldomExecutor.execute {
            galleryData.value?.gallery?.close()
            galleryLiveData?.value?.close()
            currentGallery?.close()
        }
        applyPendingActions()
    }

    /**
     * Sends 1 for state 1 and 0 for any other value to every album in albumItems, after posting a
     * ConnectionLost event.
     */
    fun setAlbumsAutoupload(state: Int) {
        eventSender.post(Events.ConnectionLost())
        val autoupload = state == 1
        val albums = albumItems
        commandStarter.onRequest(SetAlbumsAutouploadStateCommandRequest(albums, if (autoupload) 1 else 0))
    }
}
