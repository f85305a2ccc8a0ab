/*
 * Mirrors upload progress in a single status notification under NotificationId.UPLOAD_STATUS.
 * Unfinished progress shows or updates it, and completion or cancel removes it. If that
 * notification type is disabled in settings, a progress update removes any shown notification
 * instead of showing one.
 */
package ru.yandex.blackwolf.upload

import javax.inject.Inject
import ru.yandex.blackwolf.NavigationIntents
import ru.yandex.blackwolf.NotificationId
import ru.yandex.blackwolf.notifications.NotificationBuilderFactory
import ru.yandex.blackwolf.notifications.NotificationEnabledChecker
import ru.yandex.blackwolf.notifications.NotificationPresenter
import ru.yandex.blackwolf.stats.AnalyticsAgent

class UploadNotifier @Inject constructor(
        private val notificationPresenter: NotificationPresenter,
        private val activityIntentFactory: NavigationIntents,
        private val notificationBuilderFactory: NotificationBuilderFactory,
        private val notificationSettings: NotificationEnabledChecker) : UploadListener {

    private fun dismissUploadStatus() = notificationPresenter.cancel(NotificationId.UPLOAD_STATUS)

    private fun showUploadProgress(data: UploadEvent) {
        // Goes through onCancel, so a notification left over from before the setting was turned
        // off is also cleared.
        if (!notificationSettings.isEnabled(NotificationId.UPLOAD_STATUS.notificationType)) {
            onCancel()
            return
        }

        // Clicking the notification opens the last fragment through an intent tagged with an
        // analytics key.
        val launchPendingIntent = AnalyticsAgent.addKey(activityIntentFactory.openLastFragment(), "notiifcation_upload/progress/clicked")
        val notification = notificationBuilderFactory.buildUploadProgressNotification(data, launchPendingIntent)
        notificationPresenter.show(NotificationId.UPLOAD_STATUS, notification)
    }

    override fun onCancel() = dismissUploadStatus()

    override fun onStateChanged(data: UploadEvent) {
        if (data.isAllUploaded) {
            dismissUploadStatus()
        } else {
            showUploadProgress(data)
        }
    }
}
