/*
 * Adds not-yet-queued files from each ready album to the auto-upload queue, honouring the photo
 * and video switches, and then has the uploader process the queue. execute checks the promo and
 * settings gates, asks for a new-album check and walks albums through queueAutouploadsForAlbums.
 * queueAlbum gathers two file sets per bucket, removes what is already queued and hands both to
 * countQueuedItems, which enqueues them by type. photoAutoUploadSettings is read once from
 * userSettings when the instance is built.
 */
package ru.yandex.blackwolf.upload

import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.autoupload.AutoUploadScheduler
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle
import ru.yandex.blackwolf.model.BucketAlbum
import ru.yandex.blackwolf.provider.BucketAlbumsProvider
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.stats.TechEventsAgent

class UploadSession @Inject constructor(
    private val albumsProvider: BucketAlbumsProvider,
    private val mediaStoreCollector: UploadTask,
    private val userSettings: UserSettings,
    queueHelper: AutoUploadScheduler,
    uploader: DiskUploader,
    eventSender: EventSink,
    analyticsAgent: AnalyticsAgent,
    techEventsAgent: TechEventsAgent,
    commandStarter: RequestListener,
    separatedAutouploadToggle: SeparatedAutouploadToggle
) : Command<QueueAutouploadsCommandRequest> {
    private val photoAutoUploadSettings = userSettings.promoSettings
    private val queueHelper: AutoUploadScheduler
    private val uploader: DiskUploader
    private val eventSender: EventSink
    private val analyticsAgent: AnalyticsAgent
    private val techEventsAgent: TechEventsAgent
    private val commandStarter: RequestListener
    private val separatedAutouploadToggle: SeparatedAutouploadToggle

    init {
        this.queueHelper = queueHelper
        this.uploader = uploader
        this.eventSender = eventSender
        this.analyticsAgent = analyticsAgent
        this.techEventsAgent = techEventsAgent
        this.commandStarter = commandStarter
        this.separatedAutouploadToggle = separatedAutouploadToggle
    }

    private fun countQueuedItems(
        photos: Collection<AutoUploadFile>,
        videos: Collection<AutoUploadFile>
    ): Int {
        var addCount = 0
        // The set passed as photos is enqueued only when photo upload is on, and the other set
        // only when video upload is on; with only photos on and enqueueItems returning 4, the
        // result is 4.
        val autouploadInfo = photoAutoUploadSettings.getAutoUploadState(separatedAutouploadToggle)
        if (autouploadInfo.isPhotoUploadEnabled) {
            addCount += queueHelper.enqueueItems(photos)
        }
        if (autouploadInfo.isVideoUploadEnabled) {
            addCount += queueHelper.enqueueItems(videos)
        }
        return addCount
    }

    private fun queueAlbum(album: BucketAlbum): Boolean {
        val startedAt = System.currentTimeMillis()
        val bucketId = album.id.bucketId
        val bucketPhotos = queueHelper.queuedItems(album.path)
        val photoAutouploadFiles = mediaStoreCollector.collectBucketFiles(bucketId)
        val videoAutouploadFiles = mediaStoreCollector.collectBucketFilesByName(bucketId)
        // Drops files already queued under the album path from both sets, so only new candidates
        // reach countQueuedItems.
        photoAutouploadFiles.removeAll(bucketPhotos)
        videoAutouploadFiles.removeAll(bucketPhotos)
        val addCount = countQueuedItems(photoAutouploadFiles, videoAutouploadFiles)
        if (addCount > 0) {
            eventSender.post(Events.ItemsAdded(addCount, true))
        }
        techEventsAgent.logEvent("upload_queue", mapOf("add_autouploads_for_album" to addCount.toString()))
        if (DebugFlags.isDebuggable) {
            val endedAt = System.currentTimeMillis()
            AppLog.debug(
                "QueueAutouploadsCommand",
                "queueing finished for path: " + album.path + " added " + addCount + " items in " + (endedAt - startedAt) + "ms"
            )
        }
        // True when either filtered set still holds files, even if a disabled type kept them out
        // of the queue.
        return !photoAutouploadFiles.isEmpty() || !videoAutouploadFiles.isEmpty()
    }

    private fun queueAutouploadsForAlbums(request: QueueAutouploadsCommandRequest): Boolean {
        return albumsProvider.getAlbumsSync()
            .filter { it.isReady }
            .filter { !request.isStarted && queueAlbum(it) }
            .any()
    }

    override fun execute(request: QueueAutouploadsCommandRequest) {
        // Marked before the gate, so a skipped request is still marked.
        request.markQueued()
        if (!userSettings.isPhotoAutoUploadPromoShown && !photoAutoUploadSettings.isPhotoSettingsSetManually) {
            analyticsAgent.sendEvent("skip_queue_autouploads")
            return
        }
        if (photoAutoUploadSettings.isAnyUploadEnabled) {
            commandStarter.onRequest(CheckForNewAlbumsCommandRequest())
            val haveNewItems = queueAutouploadsForAlbums(request)
            // onQueueChanged fires only when there are new files, while processQueue runs whenever
            // any upload type is on.
            if (haveNewItems) {
                uploader.onQueueChanged()
            }
            uploader.processQueue()
        }
    }
}
