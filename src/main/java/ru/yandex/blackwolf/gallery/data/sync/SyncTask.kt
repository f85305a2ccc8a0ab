/*
 * Drives a gallery sync as a series of batches, each committed in its own database transaction.
 * For each batch a window start is chosen: from day intervals grouped by time zone offset when the
 * batch slice headers toggle is on, or from getDateHeader otherwise. The items processor then
 * syncs up to that point, and HeadersProcessor rebuilds headers for the visited interval. The
 * visited interval's start is passed as the position for the next batch. The items processor must
 * accept the start item and the headers processor's time zone must be set before the first batch,
 * and the items processor is reset after the last commit.
 */
package ru.yandex.blackwolf.gallery.data.sync

import java.util.Calendar
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.features.BatchSliceHeadersCountsToggle
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.provider.TransactionHelper
import ru.yandex.blackwolf.utils.CalendarUtils

private typealias NewWindowStart = Long

/**
 * Превращает запросы на синхронизацию в вызовы методов из [itemsProcessor] и [headersProcessor].
 */
internal class SyncTask<T>(
    private val handler: SyncTaskCallback,
    private val databaseTransactions: TransactionHelper,
    private val dataProvider: GalleryDataProvider,
    private val itemsProcessor: SyncListener<T>,
    private val headersProcessor: HeadersProcessor,
    private val startItem: T,
    private val batchSliceHeadersCountsToggle: BatchSliceHeadersCountsToggle,
    private val logTag: String
) {

    open class SyncTaskCallback {
        /**
         * Вызывается после завершения каждой транзакции.
         */
        open fun onFinished() {}

        /**
         * Вызывается между началом и коммитом каждой транзакции.
         * Если возвращает `true`, [syncWithBatchSize] вернет управление.
         */
        open fun isInterrupted(): Boolean {
            return false
        }
    }

    companion object {
        /**
         * Keeps only day intervals ending at or after newWindowStart and drops offset groups left
         * empty; days ending at 10, 20 and 30 with start 15 keep the last two.
         */
        private fun dropSlicesBefore(
            intervals: MomentDaysIntervals,
            newWindowStart: Long
        ) = MomentDaysIntervals(intervals.splitByTzOffsets.mapNotNull { momentDays ->
            momentDays.filter { interval -> interval.end >= newWindowStart }.ifEmpty { null }
        })
    }

    private fun buildHeaderBatches(lastBatch: BatchResult?): Pair<MomentDaysIntervals, NewWindowStart?> {
        val nextPosition = lastBatch?.nextStart ?: Long.MAX_VALUE
        // The first batch reads 50 timestamps and later batches read 2000; the days below are built oldest first.
        val batchSize = if (lastBatch != null) 2000 else 50
        val allTimestamps = dataProvider.getTimestamps(nextPosition, batchSize).sorted()
        if (allTimestamps.isEmpty()) {
            // With no timestamps there are no day intervals and no window start.
            return MomentDaysIntervals(emptyList()) to null
        }
        val calendar = Calendar.getInstance(headersProcessor.timeZone)
        val momentDays = mutableListOf(mutableListOf(CalendarUtils.makeDayInterval(calendar, allTimestamps.first())))
        // Timestamps are sorted ascending, so those inside the current last day are skipped and a
        // later one opens a new day interval.
        allTimestamps.asSequence().drop(1).forEach { timestamp ->
            val momentDay = momentDays.last().last()
            if (timestamp > momentDay.end) {
                val dayInterval = CalendarUtils.makeDayInterval(calendar, timestamp)

                // Проверка на смещение часового пояса
                if (dayInterval.start % SyncPeriods.getOneDayMillis() != momentDay.start % SyncPeriods.getOneDayMillis()
                    || dayInterval.end % SyncPeriods.getOneDayMillis() != momentDay.end % SyncPeriods.getOneDayMillis()) {
                    // A day whose start or end has a different remainder modulo the day length
                    // than the previous day's, as after an offset change, opens a new group;
                    // otherwise it joins the current group.
                    momentDays += mutableListOf(dayInterval)
                } else {
                    momentDays.last() += dayInterval
                }
            }
        }
        // Each same-offset group is cut into chunks of at most 8 days, e.g. 20 days become chunks
        // of 8, 8 and 4.
        val chunkedByTimeZone = momentDays.flatMap { it.chunked(8) }
        // A window start is set when chunking split a group or the read returned a full batch; for
        // instance 50 of 50 requested timestamps sets it, while 30 timestamps on 3 days do not. It
        // is the start of the oldest day.
        val newWindowStart =
            if (momentDays.size != chunkedByTimeZone.size || allTimestamps.size >= batchSize) {
                chunkedByTimeZone.first().first().start
            } else {
                null
            }

        return MomentDaysIntervals(chunkedByTimeZone) to newWindowStart
    }

    /**
     * batchSize goes only to the items processor; header batching uses its own read sizes.
     */
    private fun syncBatch(batchSize: Int, lastBatch: BatchResult?): BatchResult {
        val logData = if (DebugFlags.isDebuggable) System.currentTimeMillis() else null
        val momentIntervals: MomentDaysIntervals?
        val newWindowStart: NewWindowStart?
        if (batchSliceHeadersCountsToggle.enabled) {
            val headerBatches = buildHeaderBatches(lastBatch)
            momentIntervals = headerBatches.first
            newWindowStart = headerBatches.second
        } else {
            // With the toggle off, a count below the limit of 35 leaves the window start null,
            // otherwise the header's minStart becomes the window start.
            val dateHeader = dataProvider.getDateHeader(lastBatch?.nextStart, 35)
            momentIntervals = null
            newWindowStart = if (dateHeader.count < 35) {
                null
            } else {
                dateHeader.minStart
            }
        }
        val itemsProcessingResult = itemsProcessor.obtain(batchSize, newWindowStart)
        // Days ending before the visited interval's start are dropped, so only days reaching the
        // visited start or later feed header counts.
        val adjustedWindowHeaders = momentIntervals?.let {
            dropSlicesBefore(it, itemsProcessingResult.headersData.visitedInterval.start)
        }
        val headersProcessingResult = headersProcessor.processHeaders(itemsProcessingResult.headersData, adjustedWindowHeaders)
        val newLogData = if (DebugFlags.isDebuggable) {
            val itemsCount = itemsProcessingResult.syncedCount
            // Prefers the slice query size from HeadersProcessor, then the number of trimmed day
            // intervals, then 0.
            val momentsCount = headersProcessingResult.momentItemsCountForLog ?: adjustedWindowHeaders?.flatten()?.count() ?: 0
            val itemsTotal = (lastBatch?.logData?.itemsTotal ?: 0) + itemsCount
            // logData is non-null here because it was captured under the same debug flag.
            SyncLogData(itemsCount, momentsCount, itemsTotal, logData!!)
        } else null
        return BatchResult(itemsProcessingResult.headersData.visitedInterval.start, newLogData)
    }

    private fun startTransaction() {
        val logTime = if (DebugFlags.isDebuggable) System.currentTimeMillis() else null
        databaseTransactions.beginTransaction()
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(logTag, "Started new transaction in ${System.currentTimeMillis() - logTime!!} msec")
        }
    }

    /**
     * Commits before calling onFinished, so the callback runs after each batch is stored.
     */
    private fun finishTransaction(batchResult: BatchResult) {
        databaseTransactions.setTransactionSuccessful()
        databaseTransactions.endTransaction()
        if (DebugFlags.isDebuggable) {
            val logData = batchResult.logData!!
            AppLog.verbose(logTag,
                "Finished transaction. Processed items: ${logData.itemsCount} (${logData.itemsTotal}), moments: ${logData.momentsCount}, took ${System.currentTimeMillis() - logData.start} msec"
            )
        }
        handler.onFinished()
    }

    fun sync(): Boolean = syncWithBatchSize(null)

    /**
     * Returns false without opening a transaction when the start item is rejected; otherwise
     * returns true whether the run finished or was interrupted.
     */
    fun syncWithBatchSize(batchSize: Int?): Boolean {
        val logTime = if (DebugFlags.isDebuggable) System.currentTimeMillis() else null
        if (!itemsProcessor.accept(startItem)) {
            if (DebugFlags.isDebuggable) {
                AppLog.error(logTag, "Error during start items processor. Skipping sync")
            }
            return false
        }
        // Must precede the first batch: HeadersProcessor's calendar is lateinit and both
        // buildHeaderBatches and processHeaders read it.
        headersProcessor.useDefaultTimeZone()
        startTransaction()

        // Если `true`, то все локальные изменения были обработаны
        var endSync = true
        // The first batch uses 50 items unless a size is given; later batches default to 500.
        var lastBatch = syncBatch(batchSize ?: 50, null)
        // Another batch runs while itemsProcessor.isDone() returns true; interruption is checked
        // before each commit inside the loop.
        while (itemsProcessor.isDone()) {
            if (handler.isInterrupted()) {
                // On interruption the batch already synced is still committed below.
                endSync = false
                break
            }
            finishTransaction(lastBatch)
            startTransaction()
            lastBatch = syncBatch(batchSize ?: 500, lastBatch)
        }

        // Commits the final batch whether the loop ended normally or by interruption.
        finishTransaction(lastBatch)
        itemsProcessor.reset()
        if (DebugFlags.isDebuggable) {
            AppLog.verbose(
                logTag,
                "${if (!endSync) "Interrupted" else "Finished"} sync, took ${System.currentTimeMillis() - logTime!!} msec"
            )
        }
        return true
    }
}
