/*
 * Reacts to a permission-granted request by scanning the granted permission names. When a storage
 * read or write permission is among them, it dispatches upload, cleanup-resume and gallery-sync
 * requests through the injected RequestListener. It then tells the album provider that albums
 * changed.
 */
package ru.yandex.blackwolf.permission2

import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.cleanup.command.ResumeCleanupCommandRequest
import ru.yandex.blackwolf.data.command.OnPermissionGrantedCommandRequest
import ru.yandex.blackwolf.gallery.data.command.SyncGalleryCommandRequest
import ru.yandex.blackwolf.provider.BucketAlbumsProvider
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.upload.UploadCommandRequest

class PermissionGrantedCommand @Inject constructor(private val commandStarter: RequestListener,
                                                   private val albumsProvider: BucketAlbumsProvider) : Command<OnPermissionGrantedCommandRequest> {
    override fun execute(request: OnPermissionGrantedCommandRequest) {
        // Names other than the two storage permissions fall through the when with no branch, and
        // an empty list does nothing.
        request.permissions.forEach {
            when (it) {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE ->
                    onStoragePermissionGranted()
            }
        }
    }

    private fun onStoragePermissionGranted() {
        if (DebugFlags.debugLog) AppLog.verbose("OnPermissionGrantedCommand", "onStoragePermissionGranted()")
        // All three requests go through the same listener in this order; the listener decides how
        // and when each command actually runs.
        commandStarter.onRequest(UploadCommandRequest())
        commandStarter.onRequest(ResumeCleanupCommandRequest())
        commandStarter.onRequest(SyncGalleryCommandRequest())

        // Observers of the album provider are notified only after the three requests have been
        // handed off.
        albumsProvider.notifyAlbumsChanged()
    }
}
