/*
 * Wraps the platform JobScheduler as one injected instance, so that each schedule or cancel call
 * is followed by a matching tech event through JobTechEvents. Pending-job lookups go straight to
 * the scheduler and are not logged.
 */
package ru.yandex.blackwolf.service

import android.annotation.TargetApi
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.os.Build
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.stats.TechEventsAgent

@Singleton
@TargetApi(Build.VERSION_CODES.N)
class JobSchedulingService @Inject constructor(
    private val jobScheduler: JobScheduler,
    private val techEventsAgent: TechEventsAgent
) {
    fun cancelJob(@JobReason jobId: Int) {
        jobScheduler.cancel(jobId)
        JobTechEvents.logJobCanceled(techEventsAgent, jobId)
    }

    fun scheduleJob(jobInfo: JobInfo) {
        jobScheduler.schedule(jobInfo)
        JobTechEvents.logJobScheduled(techEventsAgent, jobInfo.id)
    }

    fun getPendingJob(@JobReason jobId: Int): JobInfo? {
        // Returns null when no job with this id is pending.
        return jobScheduler.getPendingJob(jobId)
    }
}
