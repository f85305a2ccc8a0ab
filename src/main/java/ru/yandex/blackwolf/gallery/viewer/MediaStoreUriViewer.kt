/*
 * Shows one media store item named by an intent uri, optionally within its album. applyRequest
 * builds firstItemInfoHandler from the intent, and the lazy source and album are resolved from it
 * on first use. So applyRequest must run before any read of currentItem, the title or the items.
 * loadItems waits for the item, then picks what to list from the keyguard state and the
 * secure-mode extras. Swiping is off, and the options gain a PhotoViewerFragment.
 */
package ru.yandex.blackwolf.gallery.viewer

import android.app.KeyguardManager
import androidx.paging.PagedList
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.domain.gallery.MediaStoreContentSource
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.model.MediaItemFactory
import ru.yandex.blackwolf.gallery.data.provider.AlbumItemsFilter
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate
import ru.yandex.blackwolf.model.BucketAlbumId
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.utils.ViewableUtils
import ru.yandex.blackwolf.viewer.data.ObservableViewableList
import ru.yandex.blackwolf.viewer.ui.ViewerPresenter
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory
import ru.yandex.blackwolf.viewer.util.IntentRequestFactory
import ru.yandex.blackwolf.viewer.util.IntentSource
import rx.Observable

class MediaStoreUriViewer @Inject constructor(
        private val keyguardManager: KeyguardManager,
        private val galleryProvider: GalleryProvider,
        private val intentInfoHandlerFactory: IntentRequestFactory,
        private val commandStarter: RequestListener,
        override val galleryOptionsFactory: ViewerOptionsProvider,
        override val fileDeleteProcessorDelegate: FileDeleteProcessorDelegate,
        private val viewerPresenterFactory: ViewerPresenterFactory
) : MediaItemViewerBase<MediaStoreUriViewerRequest>() {

    /**
     * Holds the uri and mime type the intent points at. A later applyRequest replaces it, but the
     * lazy values below keep what they resolved first.
     */
    private lateinit var firstItemInfoHandler: IntentSource

    /**
     * Resolved on first access and then cached. It reads firstItemInfoHandler, so it must not be
     * touched before applyRequest has run, or the lateinit access throws.
     */
    private val mediaStoreContent: MediaStoreContentSource by lazy(::resolveMediaStoreContentSource)

    /**
     * Cached like mediaStoreContent; null when the provider finds no album, which gives a title of
     * 0 and, while unlocked, an empty item list.
     */
    private val bucketAlbumId: BucketAlbumId? by lazy {
        galleryProvider.albumOf(mediaStoreContent)
    }

    /**
     * Calls the factory on each read, from the cached source.
     */
    override val currentItem: MediaItem
        get() = MediaItemFactory.fromMediaStore(mediaStoreContent)
    override val isSwipeEnabled: Boolean
        get() = false
    override val commandStarterNew: RequestListener
        get() = commandStarter
    override fun getPresenterFactory(): ViewerPresenterFactory = viewerPresenterFactory

    override fun getAlbumId(): BucketAlbumId? = bucketAlbumId

    override val title: String
        get() = "mediastore_uri"

    /**
     * Yields the item's position in its album, or 0 when there is no album, when a secure keyguard
     * is locked, or when the provider returns null.
     */
    override fun getTitleRes(): Int {
        return bucketAlbumId?.let {
            if (isKeyguardSecureAndLocked) {
                0
            } else {
                galleryProvider.getItemPosition(mediaStoreContent, it)
            } ?: 0
        } ?: 0
    }

    override fun getOptions(presenter: ViewerPresenter<*>): List<OptionsMenuController.PageAction<*, *>> {
        // An intent without this extra gives false.
        val isRequestForSnapCam = request.intent.getBooleanExtra("from-snapcam", false)
        val items = super.getOptions(presenter).toMutableList().apply {
            add(PhotoViewerFragment(isRequestForSnapCam))
        }
        return items
    }

    /**
     * Only records the intent source; the content source itself is resolved later, on first use.
     */
    override fun applyRequest(viewerRequest: MediaStoreUriViewerRequest) {
        super.applyRequest(viewerRequest)

        firstItemInfoHandler = intentInfoHandlerFactory.createRequest(request.intent)
    }

    /**
     * Nothing is emitted until waitItem completes; each PagedList from the chosen stream is then
     * wrapped in an ObservableViewableList.
     */
    override fun loadItems(currentPosition: Provider<Int>): Observable<ObservableViewableList<MediaItem>> {
        return galleryProvider.waitItem(mediaStoreContent)
                .andThen(createItemsObservable(currentPosition))
                .map { ObservableViewableList(it) }
    }

    private fun createItemsObservable(currentPosition: Provider<Int>): Observable<PagedList<MediaItem>> =
            Observable.defer {
                if (isKeyguardSecureAndLocked) {
                    val intent = request.intent
                    val secureMode = intent.getBooleanExtra("com.yandex.sd.camera.secure_mode", false)
                    val secureIds = intent.getLongArrayExtra("com.yandex.sd.camera.secure_mode_ids")

                    // Secure mode with an id array lists only those ids, and an empty array
                    // completes without any list. Otherwise only the items of this one source are
                    // listed.
                    when {
                        secureMode && secureIds != null ->
                            if (secureIds.isNotEmpty()) galleryProvider.observeMediaItemsByIds(secureIds) else Observable.empty()
                        else -> galleryProvider.observeItemsOfSource(mediaStoreContent)
                    }
                } else {
                    // Unlocked: the whole album with server info, passing currentPosition on; with
                    // no album, a single empty paged list.
                    bucketAlbumId?.let {
                        galleryProvider.observeAlbumItems(AlbumItemsFilter(it, includeServerInfoForBucketAlbums = true), currentPosition)
                    } ?: Observable.just(ViewableUtils.createEmptyPagedList())
                }
            }

    // The media store id is taken from the last path segment of the first item's uri.
    private fun resolveMediaStoreContentSource(): MediaStoreContentSource {
        val uri = firstItemInfoHandler.uri
        val mimeType = firstItemInfoHandler.type
        // Video and image uris resolve the same way. A last segment of 42 gives id 42; a
        // non-numeric segment or any other uri gives null.
        val source = when {
            MediaStoreUtil.isMediaStoreVideoUri(uri) ->
                uri.lastPathSegment?.toLongOrNull()?.let { MediaStoreContentSource(it, mimeType) }
            MediaStoreUtil.isMediaStoreImageUri(uri) ->
                uri.lastPathSegment?.toLongOrNull()?.let { MediaStoreContentSource(it, mimeType) }
            else -> null
        }
        // Kotlin's lazy does not cache a thrown exception, so the next read of mediaStoreContent
        // retries this.
        return source ?: throw IllegalArgumentException("Cannot resolve content source from uri: $uri")
    }

    /**
     * Both must hold: a secure keyguard that is unlocked, or a locked one that is not secure,
     * counts as false.
     */
    private val isKeyguardSecureAndLocked: Boolean
        get() = keyguardManager.isKeyguardSecure && keyguardManager.isKeyguardLocked
}
