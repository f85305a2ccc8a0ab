package ru.yandex.blackwolf.gallery.badge

import android.annotation.TargetApi
import android.os.Build

import javax.inject.Inject

import ru.yandex.blackwolf.gallery.badge.mediastore.JobBadgeMediaStoreListener
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.JobSchedulingService
import ru.yandex.blackwolf.stats.TechEventsAgent

@TargetApi(Build.VERSION_CODES.N)
class StopBadgeMonitoringNougatCommandExecutor @Inject constructor(
    private val jobManager: JobSchedulingService,
    private val badgeMediastoreListener: JobBadgeMediaStoreListener,
    private val techEventsAgent: TechEventsAgent
) : Command<StopBadgeMonitoringNougatCommandRequest> {

    /**
     * Unconditional stop: reports the event, then cancels the job and the media store listener
     * even if they were never started.
     */
    override fun execute2(request: StopBadgeMonitoringNougatCommandRequest) {
        techEventsAgent.reportEvent("badge_stop_monitoring_nougat_command")
        // Same job id as in the start command; both must change together.
        jobManager.cancelJob(684736929)
        badgeMediastoreListener.unregister()
    }
}
