/*
 * Runs a one-time autoupload setup when photo upload is enabled, storage permission is granted and
 * setup is not yet completed. It writes a per-path 1 or 0 into albumAutouploadSettings, marks
 * setup as completed and, if any path got 1, queues autouploads and starts uploading. execute
 * passes each request to a CoalescingRunner that wraps the check.
 */
package ru.yandex.blackwolf.upload

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.sync.AlbumSetBuilder
import ru.yandex.blackwolf.model.BucketAlbum
import ru.yandex.blackwolf.provider.BucketAlbumsProvider
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.CoalescingRunner
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.IntSettingsStore
import ru.yandex.blackwolf.settings.UserSettings

/**
 * Sets up autoupload for all existing albums once.
 */
class UploadFile @Inject constructor(
    private val albumsProvider: BucketAlbumsProvider,
    private val userSettings: UserSettings,
    private val albumAutouploadSettings: IntSettingsStore,
    private val commandStarter: RequestListener,
    private val uploadQueue: UploadQueue,
    private val diskUploader: DiskUploader,
    private val photosliceItemsHelper: AlbumSetBuilder
) : Command<SetupAutouploadDirsCommandRequest> {
    private val autouploadRunner = CoalescingRunner(InvokeFunctionRunnable(::checkAndSetupAutoupload))

    private fun checkAndSetupAutoupload() {
        if (userSettings.promoSettings.isPhotoUploadEnabled &&
            albumsProvider.hasStoragePermission() &&
            !userSettings.isAutoUploadSetupCompleted) {
            setupAutouploadDirs()
        }
    }

    private fun setupAutouploadDirs() {
        // Albums already marked uploadAlways are left alone. The rest are split by
        // uploadByDefault.
        val (autoupload, notAutoupload) = albumsProvider.getAlbumsSync().
            filterNot(BucketAlbum::uploadAlways).
            partition(BucketAlbum::uploadByDefault)
        // Paths of default-upload albums, plus the paths returned by
        // uploadQueue.queryUploadedSrcParentsForUser. So an album B that is not uploadByDefault,
        // but whose path appears in that query, still gets 1 and is skipped by the zero pass
        // below.
        val pathsToUpload = autoupload.map(BucketAlbum::path).toMutableSet()
        pathsToUpload.addAll(uploadQueue.queryUploadedSrcParentsForUser())
        pathsToUpload.forEach { path ->
            albumAutouploadSettings.writeInt(path, 1)
        }
        // Zeros are written only for paths that were not set to 1.
        notAutoupload.map(BucketAlbum::path).filterNot(pathsToUpload::contains).forEach { path ->
            albumAutouploadSettings.writeInt(path, 0)
        }

        // The flag is set even when no path got 1, so later checks skip setup while the flag stays
        // true.
        userSettings.isAutoUploadSetupCompleted = true
        albumsProvider.notifyAlbumsChanged()
        if (pathsToUpload.isNotEmpty()) {
            commandStarter.onRequest(QueueAutouploadsCommandRequest())
            photosliceItemsHelper.execute()
            diskUploader.startUploading()
        }
    }

    override fun execute(request: SetupAutouploadDirsCommandRequest) {
        autouploadRunner.drain()
    }
}
