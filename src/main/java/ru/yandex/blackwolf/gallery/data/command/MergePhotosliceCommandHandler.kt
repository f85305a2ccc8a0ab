/*
 * Runs a photoslice merge through SyncTask, with each run started by draining a CoalescingRunner
 * around merge. The volatile merging flag doubles as an interrupt signal. A request with enabled
 * set raises the flag, the running SyncTask sees it through the callback, and each new merge
 * clears it first. Every run gets fresh processors from the providers.
 */
package ru.yandex.blackwolf.gallery.data.command

import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.features.BatchSliceHeadersCountsToggle
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.sync.HeadersProcessor
import ru.yandex.blackwolf.gallery.data.sync.ItemsProcessor
import ru.yandex.blackwolf.gallery.data.sync.SyncTask
import ru.yandex.blackwolf.provider.TransactionHelper
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.CoalescingRunner

internal class MergePhotosliceCommandHandler @Inject constructor(
    private val databaseTransactions: TransactionHelper,
    private val dataProvider: GalleryDataProvider,
    private val itemsProcessorProvider: Provider<ItemsProcessor>,
    private val headersProcessorProvider: Provider<HeadersProcessor>,
    private val batchSliceHeadersCountsToggle: BatchSliceHeadersCountsToggle,
) : Command<MergePhotosliceCommandRequest> {

    /**
     * Set by execute and read by SyncTask through the callback, possibly on another thread.
     * Volatile makes the write visible to that reader.
     */
    @Volatile
    private var merging = false

    private val mergeQueue = CoalescingRunner(this::merge)

    /**
     * Reports an interrupt whenever merging is true. Only a request with enabled set can trigger
     * one; a disabled request just drains the queue.
     */
    private val mergeCallback = object : SyncTask.SyncTaskCallback() {
        override fun isInterrupted(): Boolean {
            return merging
        }
    }

    override fun execute(request: MergePhotosliceCommandRequest) {
        if (request.enabled) {
            merging = true
        }
        mergeQueue.drain()
    }

    private fun merge() {
        // Cleared before the task starts, so only requests that arrive during this run can
        // interrupt it.
        merging = false
        // Provider.get is called on every run, and startItem is Unit.
        SyncTask(
            handler = mergeCallback,
            databaseTransactions = databaseTransactions,
            dataProvider = dataProvider,
            itemsProcessor = itemsProcessorProvider.get(),
            headersProcessor = headersProcessorProvider.get(),
            startItem = Unit,
            batchSliceHeadersCountsToggle = batchSliceHeadersCountsToggle,
            logTag = "MergePhotosliceCommand"
        ).sync()
    }
}
