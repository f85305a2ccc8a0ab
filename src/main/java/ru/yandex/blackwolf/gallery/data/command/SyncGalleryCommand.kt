/*
 * Synchronises the gallery database with MediaStore, but only when a request is forced or an
 * earlier run failed to load data. execute hands the work to a CoalescingRunner built around sync,
 * and the runner's pending state also serves as an interruption signal for SyncTask. sync copies
 * the deletion registry, stores the copy's size, and runs SyncTask with it. Success requests
 * preview loading and failure sets retryPending. Each finished task requests hash calculation.
 */
package ru.yandex.blackwolf.gallery.data.command

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject
import javax.inject.Provider

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.features.BatchSliceHeadersCountsToggle
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader
import ru.yandex.blackwolf.gallery.data.sync.HeadersProcessor
import ru.yandex.blackwolf.gallery.data.sync.MediaStoreSyncer
import ru.yandex.blackwolf.gallery.data.sync.SyncTask
import ru.yandex.blackwolf.gallery.data.GallerySource
import ru.yandex.blackwolf.photoslice.StartLoadPreviewsCommandRequest
import ru.yandex.blackwolf.provider.BucketAlbumsProvider
import ru.yandex.blackwolf.provider.TransactionHelper
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.CoalescingRunner
import ru.yandex.blackwolf.service.RequestListener

class SyncGalleryCommand @Inject internal constructor(
    private val mediaStoreProvider: MediaStoreReader,
    private val databaseTransactions: TransactionHelper,
    private val dataProvider: GalleryDataProvider,
    private val headersProcessorProvider: Provider<HeadersProcessor>,
    private val mediaProcessorProvider: Provider<MediaStoreSyncer>,
    private val albumsProvider: BucketAlbumsProvider,
    private val commandStarter: RequestListener,
    private val deleteInProgressRegistry: GallerySource,
    private val batchSliceHeadersCountsToggle: BatchSliceHeadersCountsToggle
) : Command<SyncGalleryCommandRequest> {
    /**
     * Size of the registry at the last snapshot; isInterrupted compares against it to detect
     * deletions added or finished since then.
     */
    private var storedVersion = 0

    private val syncRunner = CoalescingRunner(::sync)

    // Set when a sync failed to load data, so that the next request runs it again.
    private var retryPending = AtomicBoolean(false)

    private val syncCallbacks = object : SyncTask.SyncTaskCallback() {
        // Interrupts when another run is pending or the registry size has changed. With a snapshot
        // size of 3, GroupCommand removing one entry leaves size 2, which differs, so the task
        // stops.
        override fun isInterrupted() = syncRunner.hasPending() ||
            storedVersion != deleteInProgressRegistry.size()

        override fun onFinished() {
            commandStarter.onRequest(ObtainItemsHashCommandRequest())
        }
    }

    private fun sync() {
        // Without storage permission sync returns early; it leaves retryPending untouched and
        // requests nothing.
        if (!mediaStoreProvider.hasStoragePermission()) {
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "Skip gallery sync b/c of missing storage permission")
            }
            return
        }

        val deleteInProgressSnapshot = deleteInProgressRegistry.createCopy()
        storedVersion = deleteInProgressSnapshot.size()
        val synced =
            SyncTask(
                syncCallbacks,
                databaseTransactions,
                dataProvider,
                mediaProcessorProvider.get(),
                headersProcessorProvider.get(),
                deleteInProgressSnapshot,
                batchSliceHeadersCountsToggle,
                TAG
            ).sync()

        if (synced) {
            commandStarter.onRequest(StartLoadPreviewsCommandRequest())
        } else {
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "Skip gallery sync b/c of loading data error")
            }
            retryPending.set(true)
        }
    }

    override fun execute(request: SyncGalleryCommandRequest) {
        // A forced request short-circuits past getAndSet, so a pending retry flag survives and
        // also triggers the next unforced request; otherwise getAndSet clears the flag before
        // syncing.
        if (request.force || retryPending.getAndSet(false)) {
            albumsProvider.notifyAlbumsChanged()
            syncRunner.drain()
        }
    }

    companion object {
        private const val TAG = "SyncGalleryCommand"
    }
}
