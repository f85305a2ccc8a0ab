/*
 * Starts or stops badge monitoring according to the current state. When the badge is visible and
 * the user is not anonymous, it reports an event, schedules the Nougat job and registers the
 * MediaStore listener. Otherwise it cancels the job by its fixed id and unregisters the listener,
 * so the same command also turns monitoring off. The request itself is not read.
 */
package ru.yandex.blackwolf.gallery.badge

import android.annotation.TargetApi
import android.content.Context
import android.os.Build

import javax.inject.Inject

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.Credentials2 as Credentials
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.gallery.badge.mediastore.JobBadgeMediaStoreListener
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.JobSchedulingService
import ru.yandex.blackwolf.stats.TechEventsAgent

@TargetApi(Build.VERSION_CODES.N)
class StartBadgeMonitoringNougatCommandExecutor @Inject constructor(
    private val context: Context,
    private val jobManager: JobSchedulingService,
    private val badgeMediastoreListener: JobBadgeMediaStoreListener,
    private val techEventsAgent: TechEventsAgent,
    private val badgeSettings: BadgeState,
    private val credentials: Credentials
) : Command<StartBadgeMonitoringNougatCommandRequest> {

    override fun execute(request: StartBadgeMonitoringNougatCommandRequest) {
        if (badgeSettings.isVisible() && !credentials.isAnonymous) {
            techEventsAgent.reportEvent("badge_start_monitoring_nougat_command")
            jobManager.scheduleJob(BadgeServiceNougat.createJobInfo(context))
            badgeMediastoreListener.register()
        } else {
            // The stop executor cancels this same job id.
            jobManager.cancelJob(684736929)
            badgeMediastoreListener.unregister()
            // The reason for stopping is logged only when debug logging is on.
            if (DebugFlags.isLoggingEnabled) {
                AppLog.v("StartBadgeMonitoringNougatCommand", "Badge monitoring stopped! credentials.isAnonymous = " +
                        "${credentials.isAnonymous}; badgeSettings.enabled = ${badgeSettings.isVisible()}")
            }
        }
    }
}
