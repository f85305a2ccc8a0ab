/*
 * Walks the gallery's media items one by one, hashing each file that still matches its stored size
 * and modified time, and writes the results back in batches. execute only drains jobThrottler,
 * which wraps obtain. obtain calls calculateHash per item, buffers results in pendingHashes and
 * hands them to flushPendingHashes, which applies them through dataProvider.countUpdates. When the
 * device is not charging, only cached hashes are read and powerCheckPending is set. At the end of
 * the walk this may issue an OnPowerConnectedCommandRequest.
 */
package ru.yandex.blackwolf.gallery.data.command

import java.io.File
import java.io.IOException
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.gallery.data.GalleryCache
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider
import ru.yandex.blackwolf.gallery.data.database.ItemUpdate
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao
import ru.yandex.blackwolf.gallery.data.database.MediaItemModel
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.CoalescingRunner
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.upload.hash.FileModifiedForHashesException
import ru.yandex.blackwolf.upload.hash.HashMatch
import ru.yandex.blackwolf.upload.hash.HashQuery
import ru.yandex.blackwolf.util.DeviceUtils2
import ru.yandex.blackwolf.utils.BatteryUtils

class CacheCommand @Inject constructor(
    private val galleryDao: MediaItemDao,
    private val dataProvider: GalleryDataProvider,
    private val mediaStoreProvider: MediaStoreReader,
    private val fileHashesObtainer: GalleryCache,
    private val diskBatteryManager: BatteryUtils,
    private val commandStarter: RequestListener
) : Command<ObtainItemsHashCommandRequest> {

    /**
     * Result for one item, keyed by the database id that flushPendingHashes matches rows against.
     */
    interface ItemHashResult {
        val itemId: Long
    }

    /**
     * Set by calculateHash when it fell back to cached hashes while not charging; read and reset
     * at the end of obtain.
     */
    private var powerCheckPending = false

    /**
     * mTime and size are the values the hash was computed for; the flush stores md5 only if both
     * still equal the row's values.
     */
    data class ItemHashData(
        override val itemId: Long,
        val mTime: Long,
        val size: Long,
        val md5: String
    ) : ItemHashResult

    /**
     * Marks a size-mismatched item so the flush stamps its rescanAskedAt with the current start
     * time.
     */
    data class AskedToRescan(override val itemId: Long) : ItemHashResult

    /**
     * Any non-charging state counts as low, whatever the charge level.
     */
    private fun isDiskBatteryLow(): Boolean = !diskBatteryManager.isCharging()

    private fun requestPowerConnectedCheck() {
        // Acts only on Android O and later, and only if this walk skipped full hashing; a plugged
        // state of zero or less triggers the request.
        if (powerCheckPending && DeviceUtils2.AndroidO.isAtLeastO()) {
            val connectedState = diskBatteryManager.getPluggedState()
            if (connectedState <= 0) {
                commandStarter.onRequest(OnPowerConnectedCommandRequest())
            }
        }
    }

    /**
     * Results gathered since the last flush; cleared by obtain before a walk and by
     * flushPendingHashes after writing.
     */
    private val pendingHashes: MutableList<ItemHashResult> = ArrayList()

    /**
     * Checked only right after a flush, so stopping early never drops buffered results.
     */
    private fun isRestartRequested(): Boolean {
        if (jobThrottler.hasPending()) {
            if (DebugFlags.isDebuggable) {
                AppLog.verbose(TAG, "Stopping to restart")
            }
            return true
        } else {
            return false
        }
    }

    private fun flushPendingHashes() {
        if (pendingHashes.isEmpty()) {
            return
        }

        // If the same id appears twice, associateBy keeps the last result.
        val resultsById = pendingHashes.associateBy { it.itemId }

        val totalUpdated = dataProvider.countUpdates {
            // Rows are loaded inside the block passed to countUpdates, so the comparison uses
            // their current values; ids with no row left produce nothing.
            val items = galleryDao.getItemsByIds(resultsById.keys)
            items.mapNotNull { item ->
                when (val resultData = resultsById[item.id!!]) {
                    is ItemHashData -> {
                        // Drops the hash if the row changed since hashing, e.g. a row now at size
                        // 2048 will not take a hash computed at size 1024.
                        if (resultData.mTime == item.mTime && resultData.size == item.size) {
                            val newItem = item.copy(md5 = resultData.md5)
                            ItemUpdate(item, newItem)
                        } else {
                            null
                        }
                    }

                    is AskedToRescan -> {
                        val newItem = item.copy(rescanAskedAt = StartTime.getStartTime())
                        ItemUpdate(item, newItem)
                    }

                    else -> null
                }
            }
        }

        if (DebugFlags.isDebuggable) {
            AppLog.verbose(TAG, "$totalUpdated of ${pendingHashes.size} files hashes flushed to db")
        }
        pendingHashes.clear()
    }

    /**
     * Returns ItemHashData when a hash is found, AskedToRescan when the size differs and no rescan
     * was asked this start, and null otherwise, including on read errors.
     */
    fun calculateHash(item: MediaItemModel): ItemHashResult? {
        val itemFile = File(item.path)
        if (itemFile.exists() && itemFile.canRead()) {
            val cacheQuery = HashQuery.fromFile(itemFile)
            // Hashing goes ahead only if the file on disk still has the row's size and modified
            // time.
            if (item.size == cacheQuery.length && item.mTime == cacheQuery.lastModified) {
                try {
                    val hashMatch: HashMatch?
                    if (isDiskBatteryLow()) {
                        powerCheckPending = true

                        hashMatch = fileHashesObtainer.getCachedHash(itemFile)
                    } else {
                        hashMatch = fileHashesObtainer.hashVerified(itemFile)
                    }

                    if (hashMatch != null) {
                        return ItemHashData(
                            item.id!!,
                            hashMatch.lastModified,
                            hashMatch.length,
                            hashMatch.md5
                        )
                    }
                } catch (e: IOException) {
                    AppLog.error(TAG, "hashCalculation", e)
                } catch (e: FileModifiedForHashesException) {
                    if (DebugFlags.isDebuggable) {
                        AppLog.warning(TAG, "hashCalculation", e)
                    }
                }
            } else if (item.size != cacheQuery.length && item.rescanAskedAt.let { it == null || it != StartTime.getStartTime() }) {

                // rescan the same file once per start
                mediaStoreProvider.scanFile(itemFile)
                if (DebugFlags.isDebuggable) {
                    AppLog.verbose(
                        TAG, "Asked media scanner to rescan size mismatched file " + item.path
                    )
                }
                // The flush records this start time in rescanAskedAt, which the condition above
                // checks to avoid rescanning the same file again.
                return AskedToRescan(item.id!!)
            } else {
                // Reached when sizes match but mTime differs, or when a rescan was already asked
                // this start; the item is left untouched.
                if (DebugFlags.isDebuggable) {
                    AppLog.warning(TAG, "Skipping concurrently modified file " + item.path)
                }
            }
        } else {
            if (DebugFlags.isDebuggable) {
                AppLog.warning(
                    TAG, "File " + item.path + " does not exists or cannot be read"
                )
            }
        }
        return null
    }

    internal fun obtain() {
        // Milliseconds; with CACHE_TRANSACTION_SIZE it bounds how long results wait before being
        // written.
        val hashObtainInterval = 5000

        var lastTransactionCheck = System.currentTimeMillis()

        pendingHashes.clear()
        // The first lookup passes Long.MAX_VALUE for both keys; each later one passes the previous
        // item's photosliceTime and mediaStoreId as the cursor.
        var item = galleryDao.getItemAtTime(Long.MAX_VALUE, Long.MAX_VALUE)
        while (item != null) {
            val hashResult = calculateHash(item)
            if (hashResult != null) {
                pendingHashes.add(hashResult)
            }

            // Flushes at 500 buffered results or after 5000 ms, e.g. 120 results gathered over 6
            // seconds are written without reaching 500.
            if (pendingHashes.size >= CACHE_TRANSACTION_SIZE || System.currentTimeMillis() - lastTransactionCheck >= hashObtainInterval) {
                flushPendingHashes()

                lastTransactionCheck = System.currentTimeMillis()
                if (isRestartRequested()) {
                    break
                }
            }
            item = galleryDao.getItemAtTime(item.photosliceTime!!, item.mediaStoreId)
        }
        // flush any remaining hashes
        flushPendingHashes()

        // Runs after the final flush; the flag is then reset so the next walk starts clean.
        requestPowerConnectedCheck()
        powerCheckPending = false
    }

    /**
     * execute only calls drain on this runner, while obtain asks it through hasPending whether to
     * stop a walk early.
     */
    private val jobThrottler = CoalescingRunner(ActionRunnable(this::obtain))

    override fun execute(request: ObtainItemsHashCommandRequest) {
        jobThrottler.drain()
    }

}

/**
 * Buffered results that force a flush regardless of elapsed time.
 */
private const val CACHE_TRANSACTION_SIZE = 500

private const val TAG = "ObtainItemsHashCommand"
