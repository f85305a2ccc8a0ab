/*
 * Puts auto-upload files into the upload queue and measures how long each one takes to be queued,
 * to start uploading and to finish, reporting these intervals to histograms and tech events. It
 * also learns a hold-back delay for each pair of parent folder and media type, which
 * calculateDelay uses to postpone an upload. enqueueItems must run first: it stores the queue time
 * and network that onUploadStarted and onUploadComplete later read from the same queue record. The
 * learned delays live in the delays cache and the recent-autoupload DAO; onHashesUpdated writes to
 * both, and delayFor fills the cache from the DAO when a key is missing.
 */
package ru.yandex.blackwolf.autoupload

import android.content.SharedPreferences

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.max

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.autoupload.stats.RecentAutoupload
import ru.yandex.blackwolf.autoupload.stats.RecentAutouploadDao
import ru.yandex.blackwolf.autoupload.stats.StatKey
import ru.yandex.blackwolf.autoupload.stats.StatValue
import ru.yandex.blackwolf.connectivity.NetworkState
import ru.yandex.blackwolf.settings.AutoUploadSettings
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.stats.EnqueuedEvent
import ru.yandex.blackwolf.stats.TechEventsAgent
import ru.yandex.blackwolf.stats.TotalEvent
import ru.yandex.blackwolf.stats.UploadFinishedEvent
import ru.yandex.blackwolf.stats.UploadStartedEvent
import ru.yandex.blackwolf.upload.AutoUploadFile
import ru.yandex.blackwolf.upload.FileUploadItem
import ru.yandex.blackwolf.upload.UploadItem
import ru.yandex.blackwolf.upload.UploadQueue
import ru.yandex.blackwolf.upload.hash.HashMatch
import ru.yandex.blackwolf.util.Diagnostics
import ru.yandex.blackwolf.util.MediaTypes
import ru.yandex.blackwolf.utils.IntUtils
import ru.yandex.util.FilePath
import com.yandex.pulse.histogram.Histogram

/**
 * When recentAutouploadDao is null, nothing is recorded and no delays are learned, so
 * calculateDelay always falls back to the default interval.
 */
class AutoUploadScheduler @Inject constructor(private val uploadQueue: UploadQueue,
                                              private val recentAutouploadDao: RecentAutouploadDao?,
                                              private val analyticsAgent: AnalyticsAgent,
                                              private val diagnostics: Diagnostics,
                                              private val techEventsAgent: TechEventsAgent,
                                              loginPreferences: SharedPreferences,
                                              private val autoUploadSettings: AutoUploadSettings,
                                              private val networkState: NetworkState) {

    private val delays: MutableMap<StatKey, DelayValue> = HashMap()
    private val enqueuedHistogram: Histogram = analyticsAgent.createHistogram(EnqueuedEvent())
    private val uploadStartedHistogram: Histogram = analyticsAgent.createHistogram(UploadStartedEvent())
    private val uploadFinishedHistogram: Histogram = analyticsAgent.createHistogram(UploadFinishedEvent())
    private val totalTimeHistogram: Histogram = analyticsAgent.createHistogram(TotalEvent())
    /**
     * Falls back to 0 when no login time is stored, so any non-negative date counts as after
     * login; the timing events below are skipped for files dated before this moment.
     */
    private val lastLoginTime = loginPreferences.getLong("last_login_time", 0)

    private val currentNetworkType: String
        get() = when {
            // Gives "wifi" for a Wi-Fi connection, "wwan" for any other active connection and
            // "none" when offline; isAppropriateNetwork compares against these same strings.
            networkState.isConnected -> if (networkState.isWifiConnected) "wifi" else "wwan"
            else -> "none"
        }

    /**
     * Any other setting value throws, so sendEvent fails rather than report an unknown setting.
     */
    private fun uploadTypeName(type: Int) = when (type) {
        -1 -> "not_set"
        0 -> "disabled"
        1 -> "wifi"
        2 -> "all"
        else -> throw IllegalArgumentException("Unknown upload type $type")
    }

    @Synchronized
    private fun delayFor(key: StatKey): DelayValue {
        // Without a DAO the count is 0, so the resulting delay is null and callers use the default
        // interval.
        val dao = recentAutouploadDao ?: return DelayValue(0, AutouploadConstants.getInterval())
        // On a cache miss the stats for the key are first trimmed with a limit of 50 and then
        // queried, and the result is cached so later calls skip the database.
        return delays[key] ?: run {
            dao.trimStats(key.parentHash, key.mediaType, 50)
            dao.queryStats(key.parentHash, key.mediaType).let {
                val value = DelayValue.from(it)
                delays[key] = value
                return@run value
            }
        }
    }

    private fun reportUploadFinished(durationMillis: Long) {
        when {
            // Negative durations are dropped; whole seconds are taken by truncation, so 2500 ms is
            // recorded as 2.
            durationMillis >= 0 -> uploadFinishedHistogram.addSample(TimeUnit.MILLISECONDS.toSeconds(durationMillis).toInt())
            else -> if (DebugFlags.DEBUG) AppLog.verbose("AutouploadQueueHelper", "Skip uploadFinished histogram reporting. Value $durationMillis")
        }
    }

    private fun reportTotalAutouploadTime(totalAutouploadTime: Long, fileDateTaken: Long, queuedTime: Long) {
        when {
            // Recorded only when the file was queued after it was taken and the total is
            // non-negative.
            totalAutouploadTime >= 0 && queuedTime > fileDateTaken -> totalTimeHistogram.addSample(TimeUnit.MILLISECONDS.toSeconds(totalAutouploadTime).toInt())
            else -> if (DebugFlags.DEBUG) AppLog.verbose("AutouploadQueueHelper", "Skip totalAutouploadTime histogram reporting. totalAutouploadTime = $totalAutouploadTime; fileDateTaken = $fileDateTaken; queuedTime = $queuedTime")
        }
    }

    /**
     * whole_interval is measured from the date taken and previous_interval from the given
     * queuedTime, whose meaning depends on the caller; the identifier joins size and date, so 2048
     * bytes taken at 1000 gives "2048_1000".
     */
    private fun sendEvent(event: String,
                          now: Long,
                          queuedTime: Long,
                          fileDateTaken: Long,
                          fileSize: Long,
                          filePath: String,
                          queuedNetwork: String?,
                          enqueuedOnAppropriateNetwork: Boolean?) = techEventsAgent.reportEvent("autoupload", mapOf(
            "event" to event,
            "whole_interval" to (now - fileDateTaken),
            "previous_interval" to (now - queuedTime),
            "type" to mediaTypeOf(filePath),
            "identifier" to "${fileSize}_$fileDateTaken",
            "settings" to uploadTypeName(autoUploadSettings.photoUpload),
            "network" to (queuedNetwork ?: "unknown"),
            "enqueued_on_appropriate_network" to (enqueuedOnAppropriateNetwork?.toString() ?: "unknown"),
            "size" to fileSize))

    /**
     * Takes the date, size and path from the upload item and passes them on to the full overload.
     */
    private fun sendEvent(event: String,
                          now: Long,
                          queuedTime: Long,
                          item: UploadItem,
                          queuedNetwork: String?,
                          enqueuedOnAppropriateNetwork: Boolean?) = sendEvent(
            event, now, queuedTime,
            item.date,
            item.size,
            item.path,
            queuedNetwork,
            enqueuedOnAppropriateNetwork)

    private fun reportDuplicate(recent: RecentAutoupload, delay: Int) {
        analyticsAgent.reportEvent("autoupload_delay/duplicate", mapOf(
                "delay" to delay,
                "delay_old" to recent.duration,
                "parent" to recent.parentHash,
                "media_type" to recent.mediaType))
    }

    /**
     * Reports only when the effective delay changes, for example when the count grows from 9 to 10
     * and the delay turns from null into rawDelay.
     */
    private fun reportDelayChanged(recent: RecentAutoupload, delayOld: DelayValue, delayNew: DelayValue) {
        if (delayNew.delay != delayOld.delay) {
            analyticsAgent.reportEvent("autoupload_delay/changed", mapOf(
                    "delay" to delayNew.delay,
                    "delay_old" to delayOld.delay,
                    "parent" to recent.parentHash,
                    "media_type" to recent.mediaType))
        }
    }

    private fun reportQueueItem(item: AutoUploadFile) {
        reportEnqueued(item)
        recordRecent(item)
    }

    /**
     * Hashes the lower-cased parent directory, so folders whose names differ only in letter case
     * share stats; a path with no parent hashes to 0.
     */
    private fun pathHash(path: String): Int = FilePath(path).parentPath?.toLowerCase()?.hashCode() ?: 0

    private fun reportEnqueued(item: AutoUploadFile) {
        val now = System.currentTimeMillis()
        val networkType = currentNetworkType
        val enqueuedOnAppropriateNetwork = networkType.isAppropriateNetwork()
        // Stores the queue time and network on the record; onUploadStarted and
        // reportUploadComplete read them back later.
        uploadQueue.markEnqueued(item.path, now, networkType, enqueuedOnAppropriateNetwork)
        // Time from the file being taken until it was queued, not an absolute time.
        val queuedTime = now - item.dateTaken
        when {
            queuedTime >= 0 && item.dateTaken.isAfterLastLogin() -> {
                // dateTaken is passed as the queued time here, so previous_interval equals
                // whole_interval for this event.
                sendEvent("enqueued", now, item.dateTaken, item.dateTaken, item.size, item.path, networkType, enqueuedOnAppropriateNetwork)
                enqueuedHistogram.addSample(TimeUnit.MILLISECONDS.toSeconds(queuedTime).toInt())
            }
            else -> if (DebugFlags.DEBUG) AppLog.verbose("AutouploadQueueHelper", "Skip enqueued histogram reporting. Value $queuedTime")
        }
    }


    /**
     * Inclusive: a file dated exactly at the login time counts as after login.
     */
    private fun Long.isAfterLastLogin() = this >= this@AutoUploadScheduler.lastLoginTime


    private fun recordRecent(item: AutoUploadFile) {
        val networkDelay = System.currentTimeMillis() - item.dateTaken
        val interval = AutouploadConstants.getInterval()
        // Only files queued within one interval of being taken are recorded, so older files found
        // in a rescan do not feed the delay stats.
        if (networkDelay in 0..interval) {
            recentAutouploadDao?.insert(item.toRecentAutoupload())
        }
    }

    private fun AutoUploadFile.toRecentAutoupload() =
        RecentAutoupload(this.path, pathHash(this.path), this.mediaType, this.dateTaken)

    /**
     * Setting 1 accepts only Wi-Fi, setting 2 accepts any connection, and any other value never
     * counts as appropriate.
     */
    private fun String.isAppropriateNetwork() = when (autoUploadSettings.photoUpload) {
        1 -> this == "wifi"
        2 -> this != "none"
        else -> false
    }

    private fun mediaTypeOf(path: String): String {
        // images and videos are reported by category, anything else by its type category as is
        return MediaTypes.getTypeCategory(MediaTypes.getMimeType(path)).run {
            when {
                MediaTypes.isImage(this) -> "image"
                MediaTypes.isVideo(this) -> "video"
                else -> this
            }
        }
    }

    /**
     * A missing record or a missing timestamp is only logged to diagnostics; nothing is reported
     * in either case.
     */
    private fun reportUploadComplete(item: UploadItem) {
        val uploadInfo = uploadQueue.findRecordById(item.id)
        when (uploadInfo) {
            null -> diagnostics.log("Null upload info after uploading")
            else -> {
                val queuedTime = uploadInfo.queuedTime
                val uploadStarted = uploadInfo.uploadStartedTime
                val uploadedTime = uploadInfo.uploadedTime
                when {
                    queuedTime != null && uploadStarted != null && uploadedTime != null -> {
                        // All four intervals are in milliseconds; the first and last are measured
                        // from the date the file was taken.
                        val timeToEnqueued = queuedTime - item.date
                        val timeToUploadStarted = uploadStarted - queuedTime
                        val timeToUploadFinished = uploadedTime - uploadStarted
                        val timeToLoadingFinished = uploadedTime - item.date
                        techEventsAgent.reportEvent("autoupload_monitoring", mapOf(
                                "enqueued" to timeToEnqueued,
                                "upload_started" to timeToUploadStarted,
                                "upload_finished" to timeToUploadFinished,
                                "upload_total_time" to timeToLoadingFinished
                        ))
                        when {
                            // The monitoring event above is sent for every file, but these events
                            // and histograms only for files dated after the last login.
                            item.date.isAfterLastLogin() -> {
                                // uploadStarted is passed as the queued time, so previous_interval
                                // becomes the upload's own duration.
                                sendEvent("upload_finished", uploadedTime, uploadStarted, item, uploadInfo.queuedNetwork, uploadInfo.isEnqueuedOnAppropriateNetwork)
                                reportUploadFinished(timeToUploadFinished)
                                reportTotalAutouploadTime(timeToLoadingFinished, item.date, queuedTime)
                            }
                        }
                    }
                    else -> diagnostics.log("Upload info is not full. Info = $uploadInfo")
                }
            }
        }
    }

    /**
     * Returns how many files enqueue actually added, which can be lower than the size of items.
     */
    fun enqueueItems(items: Collection<AutoUploadFile>): Int {
        var inserted = 0
        items.forEach {
            // The returned count comes from enqueue (a file already queued is not added again),
            // while every item is reported.
            inserted += uploadQueue.enqueue(FileUploadItem(it.path, "/photostream", it.mediaType, it.dateTaken, 1))
            reportQueueItem(it)
        }
        return inserted
    }

    /**
     * Returns the milliseconds left until the file's date plus the learned delay, or null when the
     * upload should not wait. For example, a file dated 10 000 with a delay of 30 000 gives 15 000
     * at time 25 000.
     */
    fun calculateDelay(item: UploadItem): Int? {
        val value = delayFor(StatKey(pathHash(item.path), item.mediaType))
        // The learned delay is used only once at least 10 stats exist; until then the default
        // interval applies.
        val delay = value.delay ?: AutouploadConstants.getInterval()
        val scheduledTime = item.date + delay
        val currentTime = System.currentTimeMillis()
        return when {
            // A date in the future also yields null, so such files are not held back.
            item.date > currentTime -> null
            scheduledTime <= currentTime -> null
            else -> (scheduledTime - currentTime).toInt()
        }
    }

    /**
     * Queries one path when given and all rows otherwise; use closes the cursor, and dateTaken is
     * set to 0 because the rows do not supply it.
     */
    fun queuedItems(path: String?): Set<AutoUploadFile> = (path?.let { uploadQueue.queryPath(it) }
            ?: uploadQueue.queryAllRows()).use { cursor ->
        val set = HashSet<AutoUploadFile>()
        for (it in cursor) {
            set.add(AutoUploadFile(it.path, it.size, 0, it.mediaType))
        }
        return@use set
    }

    /**
     * Compares the file's last-modified time from the hash result with its recorded date taken. A
     * gap outside -1000 ms to one interval is not treated as a delay sample. A gap inside that
     * range either resets the stats for the key or becomes a new sample.
     */
    @Synchronized
    fun onHashesUpdated(item: UploadItem, hashes: HashMatch) {
        recentAutouploadDao?.findByPath(item.path)?.also { recent ->
            val diff = hashes.lastModified - recent.dateTaken
            val key = StatKey(recent.parentHash, recent.mediaType)
            val interval = AutouploadConstants.getInterval()
            when {
                -1000 > diff || diff > interval -> {
                    // it either was uploaded too long ago to be counted as a duplicate
                    // or was modified.
                    if (recent.dateUploaded == null) {
                        // if this file was not uploaded, no need to keep record about it
                        recentAutouploadDao.deleteByPath(recent.path)
                    }
                }
                else -> {
                    // The gap is clamped at 0 and turned into whole seconds with divideRounded,
                    // then back into milliseconds; a gap of -500 gives 0.
                    val delay = IntUtils.divideRounded(max(diff.toInt(), 0), 1000) * 1000
                    when {
                        // A different MD5 than the one recorded at upload means the content
                        // changed, so all stats for this folder and type are discarded.
                        recent.md5Uploaded != null && recent.md5Uploaded != hashes.md5 -> {
                            // file has been modified, we can not use stats of that type ->
                            // will need to collect new ones
                            recentAutouploadDao.deleteByParentAndType(key.parentHash, key.mediaType)
                            delays.remove(key) // this is in-memory cache, must re-calculate
                            reportDuplicate(recent, delay)
                        }
                        // First time this modification is seen: store it and fold it into the
                        // cached stats.
                        recent.dateUploaded == null || recent.dateUploaded != hashes.lastModified -> {
                            // file was not modified and was not duplicated, so this is valid stat
                            recentAutouploadDao.markUploaded(recent.path, hashes.lastModified, delay, hashes.md5)
                            // Read after markUploaded, so a cache miss here loads stats from the
                            // database at this point.
                            val oldValue = delayFor(key)
                            // The count grows by one and the raw delay keeps the largest gap seen
                            // so far, so the learned delay never shrinks while the stats are kept.
                            val newValue = DelayValue(oldValue.count + 1, max(delay, oldValue.rawDelay))
                            reportDelayChanged(recent, delayOld = oldValue, delayNew = newValue)
                            delays[key] = newValue
                        }
                        else -> {
                            // file was not modified, but upload was already processed
                            // (originally queued file and modified one are the same)
                        }
                    }
                }
            }
        }
    }

    @Synchronized
    fun onUploadStarted(fileQueueItem: UploadItem) {
        val uploadStarted = System.currentTimeMillis()
        // The start time is written before the record is read back, so the returned record already
        // holds it.
        uploadQueue.markUploadStarted(fileQueueItem.id, uploadStarted)
        val uploadInfo = uploadQueue.findRecordById(fileQueueItem.id)
        val queuedTime = uploadInfo?.queuedTime
        // Without a queue time no interval can be computed, so the event is logged to diagnostics
        // and skipped.
        if (uploadInfo == null || queuedTime == null) {
            diagnostics.log("Null queuedTime while process upload started")
            return
        }
        val queuedToStartedInterval = uploadStarted - queuedTime
        when {
            queuedToStartedInterval >= 0 && fileQueueItem.date.isAfterLastLogin() -> {
                sendEvent("upload_started", uploadStarted, queuedTime, fileQueueItem, uploadInfo.queuedNetwork, uploadInfo.isEnqueuedOnAppropriateNetwork)
                uploadStartedHistogram.addSample(TimeUnit.MILLISECONDS.toSeconds(queuedToStartedInterval).toInt())
            }
            else -> if (DebugFlags.DEBUG) AppLog.verbose("AutouploadQueueHelper", "Skip uploadStarted histogram reporting. Value $queuedToStartedInterval")
        }
    }

    fun onUploadComplete(item: UploadItem) {
        reportUploadComplete(item)
    }

    /**
     * Holds the number of samples and the largest observed delay for one key; equality and the
     * hash use only these two fields.
     */
    private class DelayValue(val count: Int, val rawDelay: Int) {
        /**
         * Null until 10 samples exist: count 9 with rawDelay 5000 gives null, while count 10 gives
         * 5000.
         */
        val delay = if (count >= 10) rawDelay else null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DelayValue) return false

            if (count != other.count) return false
            if (rawDelay != other.rawDelay) return false

            return true
        }

        override fun hashCode(): Int {
            var result = count
            result = 31 * result + rawDelay
            return result
        }

        override fun toString(): String {
            return "DelayValue(count=$count, rawDelay=$rawDelay)"
        }

        companion object {
            /**
             * Builds the value from stored stats, using the item count and the largest duration.
             */
            fun from(stat: StatValue) = DelayValue(stat.itemsCount, stat.maxDuration)
        }
    }
}
