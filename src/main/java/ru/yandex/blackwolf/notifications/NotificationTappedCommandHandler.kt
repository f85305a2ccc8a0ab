/*
 * Acts on interactions with NEW_AUTOUPLOADS_DIR only and ignores other ids. A plain tap or the
 * link action refreshes the notifications router. The on and off actions switch autoupload for the
 * album named in the extras. In every case the notification is cancelled afterwards.
 */
package ru.yandex.blackwolf.notifications

import android.os.Bundle
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.BuildFlags
import ru.yandex.blackwolf.NotificationId
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.provider.BucketAlbumsProvider
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.settings.command.SetAlbumsAutouploadStateCommandRequest
import ru.yandex.blackwolf.stats.AnalyticsAgent

class NotificationTappedCommandHandler
@Inject
constructor(
    private val albumsProvider: BucketAlbumsProvider,
    private val commandStarter: RequestListener,
    private val notificationsRouter: NotificationRefreshListener,
    private val notificationPresenter: NotificationPresenter,
    private val analyticsAgent: AnalyticsAgent
) : Command<NotificationTappedCommandRequest> {

    override fun execute(request: NotificationTappedCommandRequest) {
        if (request.notificationId == NotificationId.NEW_AUTOUPLOADS_DIR) {
            when (request.actionId) {
                -1, ACTION_LINK -> openAutouploads()
                // The on and off actions need extras; a null bundle throws here, before the cancel
                // below runs.
                ACTION_ON -> setAutouploadState(request.extras!!, true)
                ACTION_OFF -> setAutouploadState(request.extras!!, false)
            }
            // Runs for any action id, including ids that match no branch.
            notificationPresenter.cancel(NotificationId.NEW_AUTOUPLOADS_DIR)
        }
    }

    private fun openAutouploads() {
        notificationsRouter.refresh()
    }

    private fun setAutouploadState(bundle: Bundle, enabled: Boolean) {
        // Looks the album up by id in the synchronously loaded list. If nothing matches, no state
        // change is requested and only an analytics event is sent.
        val albumId: AlbumId? = bundle.getParcelable(KEY_ALBUM_ID)
        val album = albumsProvider.getAlbumsSync().firstOrNull { it.id == albumId }
        if (album != null) {
            commandStarter.onRequest(SetAlbumsAutouploadStateCommandRequest(album, enabled))
        } else {
            if (BuildFlags.isDebugLogEnabled) {
                AppLog.verbose(TAG, "cannot find album with id: $albumId")
            }
            analyticsAgent.reportEvent("missing_album_to_enable_upload")
        }
    }

    companion object {
        private const val TAG = "NotificationTappedCommand"
        /**
         * Action ids as they arrive in the request's actionId from button intents.
         */
        private const val ACTION_ON = 0
        private const val ACTION_OFF = 1
        private const val ACTION_LINK = 2
        private const val KEY_ALBUM_ID = "albumId"
    }
}
