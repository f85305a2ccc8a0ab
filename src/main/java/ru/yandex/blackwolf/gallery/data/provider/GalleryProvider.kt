package ru.yandex.blackwolf.gallery.data.provider

import android.net.Uri
import androidx.paging.DataSource
import androidx.paging.PagedList
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.ThreadPools
import ru.yandex.blackwolf.viewer.data.SimpleViewable
import ru.yandex.blackwolf.data.AppDataComponent
import ru.yandex.blackwolf.domain.gallery.ItemId
import ru.yandex.blackwolf.domain.gallery.MediaStoreContentSource
import ru.yandex.blackwolf.domain.gallery.ServerFileContentSource
import ru.yandex.blackwolf.gallery.data.database.AlbumItemCounts
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.database.GalleryDataSourceSelector
import ru.yandex.blackwolf.gallery.data.database.GeoAlbumInfo
import ru.yandex.blackwolf.gallery.data.database.GeoAlbumsRepository
import ru.yandex.blackwolf.gallery.data.database.GeoGroupInfo
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao
import ru.yandex.blackwolf.gallery.data.model.Gallery
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.model.MediaItemFactory
import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.BucketAlbumId
import ru.yandex.blackwolf.model.GeoAlbumId
import ru.yandex.blackwolf.model.InnerAlbumId
import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.util.AppExecutors
import ru.yandex.blackwolf.utils.FixedListDataSource
import rx.Completable
import rx.Observable
import rx.Single
import ru.yandex.blackwolf.viewer.data.MediaInfoLoader
import ru.yandex.blackwolf.viewer.data.Viewable

/**
 * The gallery's read side: albums, their items as paged lists and single item lookups. Every
 * observe method emits at once and again after each change of the tables the album is read from.
 */
class GalleryProvider @Inject constructor(
    private val transactionRunner: AppDataComponent,
    private val mediaItemDao: MediaItemDao,
    private val galleryDataProvider: GalleryDataProvider,
    private val geoAlbumsRepository: GeoAlbumsRepository,
    private val mediaStoreReader: MediaStoreReader,
    private val contentInfoProvider: ContentInfoProvider,
    private val mediaInformationLoader: MediaInformationLoader,
    private val providerCreator: ProviderCreator,
    private val changeNotifiers: GalleryDataSourceSelector,
) : MediaInfoLoader {

    fun getPhotosliceAlbumId(): AlbumId = PhotosliceAlbumId

    /** Gallery totals for the media size event: bytes of all items, images and videos counted by mime type. */
    val totalSize: Long get() = mediaItemDao.getTotalSize()
    val imagesCount: Int get() = mediaItemDao.countItemsOfType("image/%")
    val videosCount: Int get() = mediaItemDao.countItemsOfType("video/%")

    fun observeGallery(request: BaseRequest): Observable<Gallery> {
        val sectionsRequest = when (request) {
            is DailyRequest -> SectionsRequest(0, request.filter, mergeParams = request.mergeParamsProvider.get())
            else -> SectionsRequest(2, request.filter)
        }
        return changesOf(request.filter).map {
            createGallery(sectionsRequest, request.pageParams.itemsOnScreen, request.initialPosition)
        }
    }

    /**
     * Month sections, each showing at most itemsInSection items.
     */
    fun observeVistaGallery(filter: AlbumItemsFilter, itemsInSection: Int): Observable<Gallery> {
        val request = SectionsRequest(1, filter, AlbumItemsLimits(itemsInSection = itemsInSection))
        return changesOf(filter).map { createGallery(request, itemsInSection, null) }
    }

    private fun createGallery(request: SectionsRequest, pageSize: Int, initialPosition: InitialPosition?): Gallery {
        // Sections and the first page are read in one transaction so they agree with each other.
        return transactionRunner.inTransaction {
            val source = providerCreator.create(request)
            val initialIndex = when (initialPosition) {
                is IndexPosition -> initialPosition.index
                is ETimePosition -> source.sections.findSectionByTime(initialPosition.eTime)?.totalIndex
                else -> null
            }
            Gallery(source.sections, pagedListOf(source, pageSize, initialIndex ?: 0), initialIndex, source)
        }
    }

    /**
     * The album as one flat list, first loaded around the position the viewer is at when the data
     * changes.
     */
    fun observeAlbumItems(filter: AlbumItemsFilter, currentPosition: Provider<Int>): Observable<PagedList<MediaItem>> {
        return changesOf(filter).map {
            @Suppress("UNCHECKED_CAST")
            pagedListOf(providerCreator.create(SectionsRequest(2, filter)), VIEWER_PAGE_SIZE, currentPosition.get())
                as PagedList<MediaItem>
        }
    }

    fun observeMediaItemsByIds(mediaStoreIds: LongArray): Observable<PagedList<MediaItem>> {
        return changeNotifiers.gallery.observeChanges().map {
            fixedPagedListOf(galleryDataProvider.getMediaItemsByIds(mediaStoreIds))
        }
    }

    fun observeItemsOfSource(source: MediaStoreContentSource): Observable<PagedList<MediaItem>> {
        return Observable.fromCallable { fixedPagedListOf(listOf(MediaItemFactory.fromMediaStore(source))) }
    }

    /**
     * Completes once the media store item has reached the gallery database.
     */
    fun waitItem(source: MediaStoreContentSource): Completable {
        return changeNotifiers.gallery.observeChanges()
            .filter { mediaItemDao.getItemById(source.mediaStoreId) != null }
            .first()
            .toCompletable()
    }

    fun albumOf(source: MediaStoreContentSource): BucketAlbumId? {
        return mediaStoreReader.getBucketId(source.mediaUri)?.let { BucketAlbumId(it) }
    }

    /**
     * The item's index in its bucket album, newest first: the number of album items taken after
     * it. Null while the item is not in the database.
     */
    fun getItemPosition(source: MediaStoreContentSource, albumId: BucketAlbumId): Int? {
        val item = mediaItemDao.getItemById(source.mediaStoreId) ?: return null
        return galleryDataProvider.getAlbumTimeInterval(albumId, item.eTime + 1, Long.MAX_VALUE).total
    }

    /**
     * An empty album is still loading while its source holds files that the database has not got
     * yet.
     */
    fun isAlbumLoading(albumId: AlbumId): Boolean = when (albumId) {
        is BucketAlbumId -> mediaStoreReader.albumExists(albumId.bucketId)
        is GeoAlbumId -> geoAlbumsRepository.hasFiles(albumId)
        else -> false
    }

    /**
     * The newest item of the bucket album as a viewable for its cover, or null for an empty album.
     */
    fun getAlbumThumbnail(albumId: BucketAlbumId): Single<SimpleViewable?> = Single.fromCallable {
        mediaItemDao.getBucketItemsWithType(albumId.bucketId, 0, Long.MAX_VALUE, null, 1, 0).firstOrNull()
            ?.let { SimpleViewable(MediaItemFactory.createFromBucketItem(it).contentSource) }
    }

    fun getAlbumTitle(albumId: GeoAlbumId): Single<String?> {
        return Single.fromCallable { geoAlbumsRepository.getAlbumTitle(albumId) }
    }

    fun getAlbumsInfo(albumId: InnerAlbumId): Single<ru.yandex.blackwolf.gallery.data.database.MediaCounts> = Single.fromCallable { galleryDataProvider.getAlbumInfo(albumId) }

    fun getAlbumItemCounts(albumIds: List<InnerAlbumId>): Observable<List<AlbumItemCounts>> {
        return changeNotifiers.gallery.observeChanges().map { mediaItemDao.getAlbumItemCounts(albumIds.toTypedArray()) }
    }

    /**
     * Information on the item behind a content or file uri; the Single fails when there is none.
     */
    fun getInformation(uri: Uri): Single<MediaItemInformation> = Single.fromCallable {
        contentInfoProvider.getMediaItemInformation(uri) ?: throw java.io.FileNotFoundException(uri.toString())
    }

    fun getMediaItemInformation(item: MediaItem): Single<MediaItemInformation?> = getMediaInfo(item)

    /** The viewer's information dialog: server files from the server, media store items from the store. */
    override fun getMediaInfo(viewable: Viewable): Single<MediaItemInformation?> {
        return Single.fromCallable {
            when (val source = viewable.source) {
                is ServerFileContentSource -> mediaInformationLoader.loadInformation(source)
                is MediaStoreContentSource -> contentInfoProvider.getMediaItemInformation(source.mediaUri)
                else -> null
            }
        }
    }

    /**
     * One value per key, in the keys' order; a key with no stored beauty gives 0.
     */
    fun getBeauty(keys: List<ItemId>): Single<List<Double>> {
        return Single.fromCallable { galleryDataProvider.lookupValues(keys).map { it ?: 0.0 } }
    }

    fun observeAlbumMetadata(): Observable<GeoGroupInfo?> {
        return changeNotifiers.geoAlbums.observeChanges().map { geoAlbumsRepository.getGroupInfo() }
    }

    fun observeAlbumList(): Observable<List<GeoAlbumInfo>> {
        return changeNotifiers.geoAlbums.observeChanges().map { geoAlbumsRepository.getAlbumInfos() }
    }

    /**
     * The album's cover: its newest item of the given media type, or any type when it is null.
     */
    fun observeMediaItem(albumId: AlbumId, @MediaTypeAnnotation mediaType: String?): Observable<MediaItem?> {
        val filter = AlbumItemsFilter(albumId, mediaType)
        return changesOf(filter).map {
            when (albumId) {
                is GeoAlbumId -> geoAlbumsRepository.getCoverItem(albumId)
                else -> galleryDataProvider.getFirstAlbumItem(filter)
            }
        }
    }

    private fun changesOf(filter: AlbumItemsFilter): Observable<Unit> = changeNotifiers.select(filter).observeChanges()

    private fun <T : Any> pagedListOf(source: DataSource<Int, T>, pageSize: Int, initialKey: Int): PagedList<T> {
        val config = PagedList.Config.Builder()
            .setPageSize(maxOf(pageSize, 1))
            .setEnablePlaceholders(true)
            .build()
        return PagedList.Builder(source, config)
            .setFetchExecutor(ThreadPools.galleryDataExecutor)
            .setNotifyExecutor(AppExecutors.mainExecutor)
            .setInitialKey(initialKey)
            .build()
    }

    private fun fixedPagedListOf(items: List<MediaItem>): PagedList<MediaItem> =
        pagedListOf(FixedListDataSource(items), maxOf(items.size, 1), 0)

    private companion object {
        const val VIEWER_PAGE_SIZE = 12
    }
}
