package ru.yandex.blackwolf.gallery.data.command

import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreObserver
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader
import ru.yandex.blackwolf.photoslice.SyncPhotosliceCommandRequest
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.prefs.AutouploadPrefs

/**
 * Starts gallery observation and the initial sync commands.
 */
class InitGalleryCommandHandler @Inject constructor(
    private val mediaStoreProvider: MediaStoreReader,
    private val commandStarter: RequestListener,
    private val contentObserver: MediaStoreObserver,
    private val albumsSettings: AutouploadPrefs,
) : Command<InitGalleryCommandRequest> {
    override fun execute2(params: InitGalleryCommandRequest?) {
        // The observer is registered before the sync is requested, so media changes arriving
        // during the first sync are not missed.
        mediaStoreProvider.registerObserver(contentObserver)
        commandStarter.onRequest(SyncGalleryCommandRequest())
        commandStarter.onRequest(EnableGalleryComponentsCommandRequest())

        // Photoslice sync is skipped only when the autoupload mode equals 2.
        if (albumsSettings.mode != 2) {
            commandStarter.onRequest(SyncPhotosliceCommandRequest())
        }
    }
}
