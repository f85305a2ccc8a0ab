/*
 * Downloads preview files for photoslice items in the background and records which items were
 * fetched. A single-threaded worker executor pulls items from four cursors in fixed order, turns
 * each into a BitmapRequest and hands the download to the image loader. Each finished or failed
 * download schedules one more, so at most the starting batch of ten is in flight. Fetched items
 * are buffered and written to the database in groups, with a last flush on stop.
 */
package ru.yandex.blackwolf.photoslice

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.common.eventbus.Subscribe
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.BuildFlags
import ru.yandex.blackwolf.CredentialsManager
import ru.yandex.blackwolf.asyncbitmap.BitmapCache
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest
import ru.yandex.blackwolf.connectivity.NetworkState
import ru.yandex.blackwolf.domain.gallery.MediaStoreContentSource
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.gallery.data.database.TypedPreviewData
import ru.yandex.blackwolf.gallery.data.database.PreviewsQueries
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.stats.TechEventsAgent
import ru.yandex.blackwolf.ui.ActivityTracker
import ru.yandex.blackwolf.util.AppExecutors
import ru.yandex.blackwolf.util.ExecutorAdapter
import ru.yandex.blackwolf.util.LoggingRejectionHandler
import ru.yandex.blackwolf.util.MediaTypes
import ru.yandex.blackwolf.utils.ThreadAssertions
import com.yandex.disk.syns.SyncController

class PreviewsDownloader @Inject constructor(context: Context,
        networkState: NetworkState,
        eventSource: EventRegistrar,
        eventSender: EventSink,
        userSettings: UserSettings,
        credentialsManager: CredentialsManager,
        photosliceSyncStateManager: SyncController,
        activityTracker: ActivityTracker,
        cache: BitmapCache,
        private val topSource: TopSource,
        private val thumbSource: VistaPreviewsIterator,
        private val tileSource: DefaultPhotosliceIterator,
        private val previewSource: PreviewSource,
        private val previewsDao: PreviewsQueries,
        private val techEventsAgent: TechEventsAgent) : BasePreviewsDownloader(context,
        networkState,
        credentialsManager, cache,
        photosliceSyncStateManager, activityTracker, userSettings, eventSource,
        eventSender) {

    /**
     * A source of previews to download. peekPreview returning null moves the downloader to the
     * next source, and position goes through toRequestType to choose which cache is checked for
     * free space.
     */
    interface PreviewCursor {

        fun peekPreview(): TypedPreviewData?

        val position: Int
    }

    /**
     * Set by start and cleared by stop. Every task is posted with a safe call, so any post made
     * after stop is dropped.
     */
    @Volatile
    private var executor: ExecutorService? = null
    private var currentSource: PreviewCursor? = null
    private val loadExecutor = ExecutorAdapter()
    /**
     * Read or changed only inside tasks that run on the worker executor.
     */
    private val pendingPreviews = ArrayList<TypedPreviewData>()

    /**
     * Cursors are used in this order, and advanceCursor only ever moves forward.
     */
    private val sources = listOf<PreviewCursor>(topSource, thumbSource, tileSource, previewSource)

    @Volatile
    private var downloadedCount = 0

    private fun createRequest(data: TypedPreviewData): BitmapRequest {
        val eTag = data.eTag
        val mimeType = data.mimeType
        val sourceType = MediaTypes.getTypeCategory(mimeType)
        val mediaStoreId = data.mediaStoreId
        val type = toRequestType(data.type)
        val path: String?
        val uri: Uri?
        if (mediaStoreId != null) {
            val contentSource = MediaStoreContentSource(mediaStoreId, mimeType, eTag)
            uri = contentSource.mediaUri
            path = null
        } else {
            path = data.serverPath
            uri = null
        }
        if (BuildFlags.ENABLE_VERBOSE_LOGGING) {
            AppLog.verbose("PreviewsDownloader", "create request download preview. type = $type, path = $path uri = $uri")
        }
        return BitmapRequest(type, path, eTag, sourceType, uri)
    }

    /**
     * Maps the stored preview type, and also a cursor position, to a request type. Any value other
     * than 0, 1 or 2 throws.
     */
    private fun toRequestType(type: Int): BitmapRequest.Type = when (type) {
        0 -> BitmapRequest.Type.THUMB
        1 -> BitmapRequest.Type.TILE
        2 -> BitmapRequest.Type.PREVIEW
        else -> throw IllegalArgumentException("Unknown type: $type")
    }

    /**
     * Both outcomes call downloadBatch(1), so each completed download is replaced by one new one.
     * Only a success adds the item to the pending buffer.
     */
    private fun downloadPreview(preview: TypedPreviewData, request: BitmapRequest) {
        requestManager.downloadOnly().load(request).into(object : SimpleTarget<File>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                downloadBatch(1)
            }

            override fun onResourceReady(resource: File,
                    transition: Transition<in File>?) {
                addToPending(preview)
                downloadBatch(1)
            }
        })
    }

    /**
     * Runs on the worker executor and polls up to count items. An empty poll stops the whole
     * downloader and ends the loop. Each polled item is counted before its download is queued on
     * loadExecutor.
     */
    private fun downloadBatch(count: Int) {
        executor?.execute {
            for (i in 0 until count) {
                val preview = pollNextPreviewItem()
                if (preview == null) {
                    stop()
                    break
                }
                val request = createRequest(preview)
                downloadedCount++
                loadExecutor.execute {
                    downloadPreview(preview, request)
                }
                techEventsAgent.reportEvent("PHOTOSLICE_PREVIEW_DOWNLOADED")
            }
            if (!isStopped && shouldShowTrafficWarning()) {
                showTrafficNotificationIfNeeded()
            }
        }
    }

    private fun savePreviews(previews: List<TypedPreviewData>) {
        ThreadAssertions.checkThread()
        previewsDao.insertPreviews(previews)
    }

    override fun shouldShowTrafficWarning() = downloadedCount > 10

    /**
     * indexOf returns -1 for null, so a null cursor yields the first source. After the fourth
     * source the index is 4, which is out of range, so null is returned.
     */
    private fun nextSource(cursor: PreviewCursor?): PreviewCursor? {
        val index = sources.indexOf(cursor) + 1
        return if (index >= sources.size) {
            null
        } else {
            sources[index]
        }
    }

    private fun advanceCursor(): Boolean {
        ThreadAssertions.checkThread()
        currentSource = nextSource(currentSource)
        return currentSource != null
    }

    private fun canPoll(): Boolean =
            currentSource != null &&
                    hasValidCredentials() &&
                    canDownloadPreviews() &&
                    getNetworkState().isConnected

    /**
     * When the current cursor is empty, the method advances and recurses, so the depth is bounded
     * by the number of sources. Each level checks canPoll again, and invalid sources are skipped
     * before peeking.
     */
    private fun pollNextPreviewItem(): TypedPreviewData? {
        ThreadAssertions.checkThread()
        if (!canPoll()) {
            return null
        }
        skipInvalidSources()
        val cursor = currentSource ?: return null
        var item = cursor.peekPreview()
        if (item == null && advanceCursor()) {
            item = pollNextPreviewItem()
        }
        return item
    }

    private fun isCurrentValid(): Boolean {
        val cursor = currentSource ?: return false
        // The thumb source is never skipped for lack of space. Every other cursor needs free cache
        // space for the request type of its position.
        return cursor == thumbSource || hasFreeCacheSpace(toRequestType(cursor.position))
    }

    private fun skipInvalidSources() {
        while (currentSource != null && !isCurrentValid()) {
            advanceCursor()
        }
    }

    /**
     * Posted to the worker so that only the worker touches the buffer. At 50 items the batch is
     * written and then cleared.
     */
    private fun addToPending(preview: TypedPreviewData) {
        executor?.execute {
            pendingPreviews.add(preview)
            if (pendingPreviews.size >= 50) {
                savePreviews(pendingPreviews)
                pendingPreviews.clear()
            }
        }
    }

    @Synchronized
    override fun start() {
        ThreadAssertions.checkThread()
        if (BuildFlags.ENABLE_VERBOSE_LOGGING) {
            AppLog.verbose("PreviewsDownloader", "start()")
        }
        // The executor must exist before super.start and before the first task. That task moves
        // the cursor from null to the first source and starts ten downloads.
        val executor = AppExecutors.newSingleQueueExecutor(
            "PreviewsDownloaderWorkerExecutor", LinkedBlockingQueue(), LoggingRejectionHandler("PreviewsDownloader"))
        this.executor = executor
        super.start()
        executor.execute {
            advanceCursor()
            downloadBatch(10)
        }
    }

    @Synchronized
    override fun stop() {
        ThreadAssertions.checkThread()
        if (BuildFlags.ENABLE_VERBOSE_LOGGING) {
            AppLog.verbose("PreviewsDownloader", "finish()")
        }
        // The final flush is queued before shutdown, so it runs after the tasks already queued.
        // The field is cleared first so that new posts are dropped. Resetting currentSource makes
        // a later start begin again at the first source.
        if (!isStopped) {
            super.stop()
            executor?.execute {
                if (hasValidCredentials()) {
                    savePreviews(pendingPreviews)
                }
            }
            val service = executor
            executor = null
            service?.shutdown()
            currentSource = null
        }
    }

    @Subscribe
    fun on(@Suppress("UNUSED_PARAMETER") event: Events.Grouped) {
        // Stops on the worker thread, after the tasks already queued there, rather than on the
        // caller's thread.
        executor?.execute {
            stop()
        }
    }
}
