/*
 * Decides whether the photo upload job may be scheduled, and returns only the upload-enabled
 * setting. Network constraints are written into the builder only when the stop-scheduling toggle
 * is enabled, so the builder can change even when the result is false.
 */
package ru.yandex.blackwolf.service

import android.app.job.JobInfo
import javax.inject.Inject
import ru.yandex.blackwolf.features.StopTasksSchedulingToggle
import ru.yandex.blackwolf.settings.UserSettings

class PhotoUploadJobConfigurator @Inject constructor(
    userSettings: UserSettings,
    private val stopJobSchedulingToggle: StopTasksSchedulingToggle
) : CommandJobInfoFactory.JobConstraintChecker {

    private val photoAutoUploadSettings = userSettings.promoSettings

    override fun canSchedule(builder: JobInfo.Builder): Boolean {
        // Setting values other than 1 and 2 leave the builder's network requirement unchanged.
        if (stopJobSchedulingToggle.enabled) {
            // 1 — загрузка только через безлимитную сеть, 2 — через любую сеть
            when (photoAutoUploadSettings.photoUpload) {
                1 -> builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                2 -> builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            }
        }

        return photoAutoUploadSettings.isPhotoUploadEnabled
    }
}
