/*
 * Handles a check for new albums. Once autoupload setup has completed, it finds albums whose state
 * equals 3 and asks for their autoupload state to be set to 2 through a
 * SetAlbumsAutouploadStateCommandRequest. If new-autoupload-dirs notifications are enabled, it
 * also posts an event about them. Before setup completes, the request does nothing.
 */
package ru.yandex.blackwolf.upload

import javax.inject.Inject
import ru.yandex.blackwolf.events.EventSink
import ru.yandex.blackwolf.events.Events
import ru.yandex.blackwolf.model.BucketAlbum
import ru.yandex.blackwolf.notifications.NotificationEnabledChecker
import ru.yandex.blackwolf.notifications.NotificationType
import ru.yandex.blackwolf.provider.BucketAlbumsProvider
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.UserSettings
import ru.yandex.blackwolf.settings.command.SetAlbumsAutouploadStateCommandRequest

class UploadWorker @Inject constructor(
        private val albumsProvider: BucketAlbumsProvider,
        private val commandStarter: RequestListener,
        private val userSettings: UserSettings,
        private val eventSender: EventSink,
        private val notificationSettings: NotificationEnabledChecker) : Command<CheckForNewAlbumsCommandRequest> {
    private fun startAutouploadForNewAlbums() {
        val newAlbums = albumsProvider.getAlbumsSync().
                filter { album -> album.state == 3 }
        if (newAlbums.isNotEmpty()) {
            // The state request is sent even when notifications are disabled; only the event
            // depends on the setting.
            commandStarter.onRequest(SetAlbumsAutouploadStateCommandRequest(newAlbums, 2))
            if (notificationSettings.isEnabled(NotificationType.NEW_AUTOUPLOAD_DIRS)) {
                notifyNewAutouploadDirs(newAlbums)
            }
        }
    }

    private fun notifyNewAutouploadDirs(newAlbums: List<BucketAlbum>) {
        // A single new album is posted as Events.ModelLoaded carrying that album. Two or more
        // produce Events.LogoutCompleted with no album attached.
        val event = if (newAlbums.size == 1) {
            Events.ModelLoaded(newAlbums.first())
        } else {
            Events.LogoutCompleted()
        }
        eventSender.post(event)
    }

    override fun execute(request: CheckForNewAlbumsCommandRequest) {
        if (userSettings.isAutoUploadSetupCompleted) {
            startAutouploadForNewAlbums()
        }
    }
}
