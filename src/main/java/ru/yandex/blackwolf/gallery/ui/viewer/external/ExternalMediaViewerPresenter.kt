/*
 * Presents media opened through an external intent by turning the intent's URI into a MediaStore
 * id and MIME type. Loading waits for that item, then picks a list by keyguard state. If the
 * device is secure and locked, the list holds the given secure ids or the items of the source.
 * Otherwise it holds the album of the opened item. The start position and current item come from
 * the same content, and opening the gallery home while locked emits a lock-state event that the
 * fragment observes.
 */
package ru.yandex.blackwolf.gallery.ui.viewer.external

import android.app.KeyguardManager
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import javax.inject.Provider
import ru.yandex.blackwolf.domain.gallery.MediaStoreContentSource
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.model.MediaItemFactory
import ru.yandex.blackwolf.gallery.data.provider.AlbumItemsFilter
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate
import ru.yandex.blackwolf.gallery.ui.viewer.media.MediaViewerPresenter
import ru.yandex.blackwolf.model.BucketAlbumId
import ru.yandex.blackwolf.presenter.SingleEventLiveData
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.utils.ViewableUtils
import ru.yandex.blackwolf.viewer.data.Viewable
import ru.yandex.blackwolf.viewer.util.IntentRequestFactory
import ru.yandex.blackwolf.viewer.util.IntentSource
import rx.Observable

@AutoFactory
class ExternalMediaViewerPresenter(
  @Provided private val keyguardManager: KeyguardManager,
  @Provided galleryProvider: GalleryProvider,
  @Provided router: GalleryNavigator,
  @Provided analyticsAgent: AnalyticsAgent,
  @Provided deleteProcessorDelegateProvider: Provider<FileDeleteProcessorDelegate>,
  @Provided intentInfoHandlerFactory: IntentRequestFactory,
  private var secureMode: Boolean,
  private var secureMediaIds: LongArray?,
  openIntent: Intent
) : MediaViewerPresenter(
  router,
  galleryProvider,
  analyticsAgent,
  deleteProcessorDelegateProvider
) {

  private var albumId: BucketAlbumId? = null
  /**
   * Built once from the opening intent; its uri and type drive content resolution, empty-list
   * handling and analytics.
   */
  private val firstItemInfoHandler: IntentSource = intentInfoHandlerFactory.createRequest(openIntent)

  /**
   * Resolved on first access and then kept; for example, a MediaStore video or image URI whose
   * last segment is 42 gives id 42. Any other URI, or a non-numeric last segment, throws
   * IllegalArgumentException, and because no value gets stored, the next access throws again.
   */
  val mediaStoreContent by lazy {
    val uri = firstItemInfoHandler.uri
    val mimeType = firstItemInfoHandler.type
    when {
      MediaStoreUtil.isMediaStoreVideoUri(uri) -> {
        uri.lastPathSegment?.toLongOrNull()?.let { MediaStoreContentSource(it, mimeType) }
      }
      MediaStoreUtil.isMediaStoreImageUri(uri) -> {
        uri.lastPathSegment?.toLongOrNull()?.let { MediaStoreContentSource(it, mimeType) }
      }
      else -> {
        null
      }
    } ?: throw IllegalArgumentException("Cannot resolve content source from uri: $uri")
  }

  /**
   * Set only by openGalleryHome and handed out through observeLockState.
   */
  private val lockState: MutableLiveData<Boolean> = SingleEventLiveData<Boolean>()

  /**
   * Only a non-null album is remembered, so while albumOf returns null it is queried again on
   * every call.
   */
  private fun resolveBucketAlbumId(): BucketAlbumId? {
    if (albumId == null) {
      albumId = galleryProvider.albumOf(mediaStoreContent)
    }
    return albumId
  }

  /**
   * Read fresh each time, so every check sees the current keyguard state.
   */
  private val isSecureAndLocked get() = keyguardManager.isKeyguardSecure && keyguardManager.isKeyguardLocked

  /**
   * Item loading is chained after waitItem, so the list is built only once the opened item is
   * available.
   */
  override fun loadItems(currentPosition: Provider<Int>): Observable<PagedList<MediaItem>> {
    return galleryProvider
      .waitItem(mediaStoreContent)
      .andThen(getAdditionalItemsInternal(currentPosition))
  }

  private fun getAdditionalItemsInternal(item: Provider<Int>): Observable<PagedList<MediaItem>> {
    // defer moves the lock check to subscription time rather than the moment loadItems is called.
    return Observable.defer {
      when {
        isSecureAndLocked -> {
          when {
            // Secure mode with an id array shows only those ids, and an empty array yields no
            // items. Without secure mode or ids, the source's own items are shown.
            secureMode && secureMediaIds != null -> {
              when {
                secureMediaIds!!.isNotEmpty() -> {
                  galleryProvider
                    .observeMediaItemsByIds(secureMediaIds!!)
                    .doOnEach {
                      item.get()
                    }
                }
                else -> {
                  item.get()
                  Observable.empty()
                }
              }
            }
            else -> {
              galleryProvider
                .observeItemsOfSource(mediaStoreContent)
                .doOnEach {
                  item.get()
                }
            }
          }
        }
        else -> {
          // When unlocked, the album is resolved at subscription. No album gives one empty paged
          // list; otherwise album items with server info are observed, using the position
          // provider.
          Observable
            .fromCallable { resolveBucketAlbumId() }
            .flatMap {
              when (it) {
                null -> {
                  item.get()
                  Observable.just(ViewableUtils.createEmptyPagedList())
                }
                else -> {
                  val filter = AlbumItemsFilter(
                    albumId = it,
                    includeServerInfoForBucketAlbums = true
                  )
                  galleryProvider.observeAlbumItems(filter, item)
                }
              }
            }
        }
      }
    }
  }

  fun createCurrentItem(): MediaItem = MediaItemFactory.fromMediaStore(mediaStoreContent)

  /**
   * A new item is built from the MediaStore content on every call.
   */
  override fun getCurrentItem(): Viewable? = createCurrentItem() as Viewable

  fun openGalleryHome() {
    // The lock event is emitted only while the device is secure and locked, and always before
    // navigation.
    if (isSecureAndLocked) {
      lockState.value = true
    }
    router.openGalleryHome()
  }

  override fun onItemsEmpty() {
    val uriString = firstItemInfoHandler.uri.toString()
    // Only a URI whose string form is empty sends the user to the bucket albums instead of the
    // base empty handling.
    if (uriString.isNotEmpty()) {
      super.onItemsEmpty()
    } else {
      router.openBucketAlbums()
    }
  }

  override fun getStartPositionHint(): Int? {
    // Without an album the hint is 0. While secure and locked, a found position becomes 0, because
    // that list comes from ids or the source, not the album. A null position stays null.
    val albumId = resolveBucketAlbumId() ?: return 0
    return with(galleryProvider.getItemPosition(mediaStoreContent, albumId)) {
      when {
        isSecureAndLocked && this != null -> 0
        else -> this
      }
    }
  }

  override fun onViewerReady() {
    // Passes the intent's MIME type along with the video and photo event names to trackOpened.
    trackOpened(firstItemInfoHandler.type, "gallery/video_opened/external", "gallery/photo_opened/external")
  }

  fun observeLockState(): MutableLiveData<Boolean> {
    return lockState
  }
}
