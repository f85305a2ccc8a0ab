/*
 * Builds the device's media-store buckets into sorted album lists and publishes them as an RxJava
 * stream. Each notifyAlbumsChanged call pushes a signal into refreshSubject. After a short
 * debounce the pipeline reloads through getAlbumsSync, which points the path resolvers at the
 * current storages before reading image and video buckets. The sorted result, paired with the
 * auto-upload setup flag, lands in albumsSubject. The public getters filter or map that shared
 * subject, and loadAlbums also reads its last value as a fallback.
 */
package ru.yandex.blackwolf.provider

import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.max
import rx.Observable
import rx.functions.Func1
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.CameraAlbumClassifier
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.autoupload.observer.StorageList
import ru.yandex.blackwolf.gallery.data.provider.AlbumData
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.BucketAlbum
import ru.yandex.blackwolf.model.BucketAlbumId
import ru.yandex.blackwolf.settings.IntSettingsStore
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.util.AlbumComparator
import ru.yandex.blackwolf.util.Diagnostics
import ru.yandex.util.FilePath

class BucketAlbumsProvider @Inject constructor(
    private val storageListProvider: StorageList,
    private val mediaStoreProvider: MediaStoreReader,
    private val albumAutouploadSettings: IntSettingsStore,
    private val uploadByDefaultAlbumsResolver: StorageRootsPathFilter,
    private val alwaysUploadPathsResolver: AutoUploadPathFilter,
    private val internalPathsResolver: AutoUploadRootFilter,
    private val autouploadStateResolver: AutoUploadDirsStarter,
    private val albumsHelper: CameraAlbumClassifier,
    private val diagnostics: Diagnostics,
    private val userSettings: UserSettings,
) {

    /**
     * Carries only reload requests; the value is ignored and merely starts the pipeline built in
     * init.
     */
    private val refreshSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Holds the latest (setup-completed flag, sorted albums) pair and replays it to new
     * subscribers.
     */
    private val albumsSubject: BehaviorSubject<Pair<Boolean, List<BucketAlbum>>> = BehaviorSubject.create()

    init {
        // The setup flag is read when a request arrives. Bursts collapse: three requests 50 ms
        // apart produce one reload 200 ms after the last. Reload and sort happen only after the
        // debounce.
        refreshSubject
            .map { userSettings.isAutoUploadSetupCompleted }
            .onBackpressureLatest()
            .subscribeOn(Schedulers.io())
            .debounce(200, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .map { it to getAlbumsSync() }
            .map { it.first to it.second.sortAlbums() }
            .subscribe(albumsSubject)
    }

    private fun List<BucketAlbum>.sortAlbums(): List<BucketAlbum> = sortedWith(AlbumOrderComparator)

    /**
     * Photo count and a later lastModified come from the receiver; everything else comes from the
     * video entry. Photos 5 with time 100, merged with videos 3 with time 200, gives photos 5,
     * videos 3 and time 200. A null receiver yields photos 0 and the video's own time.
     */
    private fun AlbumData?.mergeWith(other: AlbumData): AlbumData {
        return AlbumData(
            bucketId = other.bucketId,
            name = other.name,
            photos = this?.photos ?: 0,
            videos = other.videos,
            itemPath = other.itemPath,
            itemLastModified = max(other.itemLastModified, this?.itemLastModified ?: other.itemLastModified)
        )
    }

    private fun List<BucketAlbum>.findAlbum(id: BucketAlbumId): BucketAlbum? = find { it.id == id }

    /**
     * Returns null when no directory can be derived, so loadAlbums drops the album.
     */
    private fun AlbumData.toBucketAlbum(): BucketAlbum? {
        val albumDirPath = getAlbumPath() ?: return null

        // An always-upload path forces state 1 and uploadByDefault true, skipping the per-path
        // mode lookup.
        val alwaysUpload = alwaysUploadPathsResolver.isAllowed(albumDirPath)
        val autoUploadState = if (alwaysUpload) {
            1
        } else {
            autouploadStateResolver.getPathUploadMode(albumDirPath)
        }
        val uploadByDefault = alwaysUpload || uploadByDefaultAlbumsResolver.matches(albumDirPath)

        return BucketAlbum(
            id = AlbumId.createBucketAlbumId(bucketId),
            name = name ?: albumDirPath.name,
            photoCount = photos,
            videoCount = videos,
            state = autoUploadState,
            path = albumDirPath.path,
            lastModified = itemLastModified,
            uploadAlways = alwaysUpload,
            uploadByDefault = uploadByDefault,
            internalStorage = internalPathsResolver.isAllowed(albumDirPath),
        )
    }

    private fun AlbumData.getAlbumPath(): FilePath? {
        // The album directory is the parent of a sample item's path. An unparseable path, or one
        // without a parent, is logged and gives null.
        val path = FilePath.fromPath(itemPath)?.parent ?: run {
            diagnostics.log("Can't extract Albums's path: $itemPath")
            null
        }
        return path
    }

    /**
     * Must run before toBucketAlbum, since every resolver it calls depends on the storages set
     * here. The primary storage is passed separately to one resolver and appended to the list for
     * the others.
     */
    private fun updateResolvers() {
        val primaryStorage = storageListProvider.primaryStorage
        val secondaryStorages = storageListProvider.storages
        val allStorages = secondaryStorages + primaryStorage
        uploadByDefaultAlbumsResolver.setStorages(primaryStorage, secondaryStorages)
        alwaysUploadPathsResolver.setStorages(allStorages)
        internalPathsResolver.setStorages(allStorages)
        autouploadStateResolver.setupAutoUploadDirs()
    }

    private fun loadAlbums(): List<BucketAlbum> {
        if (!mediaStoreProvider.hasStoragePermission()) {
            if (DebugFlags.LOGGING_ENABLED) {
                AppLog.v("BucketAlbumsProvider", "Can't get albums b/c missing storage permission")
            }
            return emptyList()
        }

        // Snapshot of the previous result, used only as a fallback below.
        val latestAlbums = albumsSubject.value

        // without a cursor, fall back to the last known albums if there are any
        val photoBucketsCursor = mediaStoreProvider.getImageBuckets()
        // With no earlier result, loading continues with a null cursor, which contributes no
        // albums.
        if (photoBucketsCursor == null && latestAlbums != null) {
            return latestAlbums.second
        }

        val videoBucketsCursor = mediaStoreProvider.getVideoBuckets()
        if (videoBucketsCursor == null && latestAlbums != null) {
            // The photo cursor is open but will not be read on this early return, so it is closed
            // here.
            photoBucketsCursor?.close()
            return latestAlbums.second
        }

        // use closes each cursor after its rows are copied into a list.
        val photoAlbums = photoBucketsCursor?.use { it.toList() }
        val videoAlbums = videoBucketsCursor?.use { it.toList() }

        // merge video albums into photo albums
        // add new albums values from both
        val albumsDb = mutableMapOf<String, AlbumData>()
        photoAlbums?.forEach { album ->
            albumsDb[album.bucketId] = album
        }
        videoAlbums?.forEach { album ->
            albumsDb[album.bucketId] = albumsDb[album.bucketId].mergeWith(album)
        }

        return albumsDb.values.mapNotNull { album -> album.toBucketAlbum() }
    }

    /**
     * Emits each new snapshot narrowed to the albums the classifier marks as screenshots.
     */
    fun getScreenshotAlbums(): Observable<List<BucketAlbum>> {
        return getAlbums().map { albums ->
            albums.filter {
                albumsHelper.isScreenshot(it)
            }
        }
    }

    /**
     * Snapshots that lack the album emit nothing instead of null, so subscribers see only updates
     * in which the album exists.
     */
    fun observeAlbum(albumId: BucketAlbumId): Observable<BucketAlbum> {
        return getAlbums()
            .subscribeOn(Schedulers.io())
            .map { albums -> albums.findAlbum(albumId) }
            .filter(AlbumNotNullFilter)
            .map(NonNullAlbumMapper)
    }

    /**
     * With notify true, only snapshots taken while auto-upload setup was completed get through.
     * Otherwise every snapshot is emitted.
     */
    fun getAlbums(notify: Boolean = false): Observable<List<BucketAlbum>> {
        val base = albumsSubject
            .onBackpressureLatest()

        return if (notify) {
            base.filter(VisibilityFilter).map(VisibleAlbumsMapper)
        } else {
            base.map(AllAlbumsMapper)
        }
    }

    /**
     * The mode is stored under the album's path, the key the upload-state resolver can read. A
     * reload follows so subscribers see the new state.
     */
    fun setAlbumAutoupload(album: BucketAlbum, autoUploadMode: Int) {
        albumAutouploadSettings.writeInt(album.path, autoUploadMode)
        notifyAlbumsChanged()
    }

    /**
     * Synchronized so that concurrent callers cannot interleave resolver setup with another call's
     * bucket reading.
     */
    @Synchronized
    fun getAlbumsSync(): List<BucketAlbum> {
        if (!hasStoragePermission()) {
            if (DebugFlags.LOGGING_ENABLED) {
                AppLog.v("BucketAlbumsProvider", "Can't get albums b/c missing storage permission")
            }
            // A missing permission yields an empty list without touching the resolvers.
            return Collections.emptyList()
        }

        updateResolvers()
        return loadAlbums()
    }

    fun hasStoragePermission(): Boolean {
        return mediaStoreProvider.hasStoragePermission()
    }

    fun notifyAlbumsChanged() {
        refreshSubject.onNext(Unit)
    }


    private object NonNullAlbumMapper : Func1<BucketAlbum?, BucketAlbum> {
        override fun call(p0: BucketAlbum?): BucketAlbum {
            return p0!!
        }
    }

    private object AlbumNotNullFilter : Func1<BucketAlbum?, Boolean> {
        override fun call(p0: BucketAlbum?): Boolean {
            return p0 != null
        }
    }

    private object AllAlbumsMapper : Func1<Pair<Boolean, List<BucketAlbum>>, List<BucketAlbum>> {
        override fun call(p0: Pair<Boolean, List<BucketAlbum>>): List<BucketAlbum> {
            return p0.second
        }
    }

    private object VisibleAlbumsMapper : Func1<Pair<Boolean, List<BucketAlbum>>, List<BucketAlbum>> {
        override fun call(p0: Pair<Boolean, List<BucketAlbum>>): List<BucketAlbum> {
            return p0.second
        }
    }

    private object VisibilityFilter : Func1<Pair<Boolean, List<BucketAlbum>>, Boolean> {
        override fun call(p0: Pair<Boolean, List<BucketAlbum>>): Boolean {
            return p0.first
        }
    }

    /**
     * Delegates to the shared AlbumComparator instance, so the order matches wherever that
     * comparator is used.
     */
    private object AlbumOrderComparator : Comparator<BucketAlbum> {
        override fun compare(a1: BucketAlbum, a2: BucketAlbum): Int {
            return AlbumComparator.instance.compare(a1, a2)
        }
    }

}
