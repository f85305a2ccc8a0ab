/*
 * Applies a requested autoupload state to each album, then reacts to the state as a whole. State 1
 * may queue autouploads, and state 0 counts the queued items in the affected directories. A
 * nonzero count is logged and reported to the uploader. The album set is rebuilt at the end
 * whatever the state.
 */
package ru.yandex.blackwolf.settings.command

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.sync.AlbumSetBuilder
import ru.yandex.blackwolf.provider.BucketAlbumsProvider
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.stats.TechEventsAgent
import ru.yandex.blackwolf.upload.DiskUploader
import ru.yandex.blackwolf.upload.QueueAutouploadsCommandRequest
import ru.yandex.blackwolf.upload.UploadQueue

class SettingsCommand @Inject constructor(
  private val albumsProvider: BucketAlbumsProvider,
  private val diskUploader: DiskUploader,
  private val uploadQueue: UploadQueue,
  private val commandStarter: RequestListener,
  private val userSettings: UserSettings,
  private val techEventsAgent: TechEventsAgent,
  private val photosliceItemsHelper: AlbumSetBuilder
) : Command<SetAlbumsAutouploadStateCommandRequest> {

    override fun execute(request: SetAlbumsAutouploadStateCommandRequest) {
        val autouploadState = request.autouploadState
        // Summed over all albums, e.g. two albums with 3 and 0 queued items give 3, logged as
        // upload_queue/removed_disabled_dir/3.
        var removedCount = 0
        request.albums.forEach {
            albumsProvider.setAlbumAutoupload(it, autouploadState)
            if (autouploadState == 0) {
                removedCount += uploadQueue.countInDir(it.path)
            }
        }
        // Any state other than 0 or 1 skips both the counting and the queueing.
        if (autouploadState == 1) {
            if (userSettings.promoSettings.isPhotoUploadEnabled) {
                commandStarter.onRequest(QueueAutouploadsCommandRequest())
            }
        }
        if (removedCount > 0) {
            techEventsAgent.logSimpleEvent("upload_queue/removed_disabled_dir/" + removedCount)
            diskUploader.onQueueChanged()
        }
        photosliceItemsHelper.execute()
    }
}
