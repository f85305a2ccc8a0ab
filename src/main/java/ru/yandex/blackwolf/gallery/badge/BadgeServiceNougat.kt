/*
 * Runs a JobService that JobScheduler wakes when rows change under the external image and video
 * MediaStore URIs, and keeps that trigger alive while the badge is enabled. onCreate pulls the
 * presenter, scheduler and stats reporter from a BadgeComponent and tells the media store
 * repository that the badge is enabled if the badge source is visible. Each run logs a stats event
 * and notifies the badge shower. It then either schedules a fresh job from createJobInfo or
 * cancels the job and tells the repository that the badge is disabled.
 */
package ru.yandex.blackwolf.gallery.badge

import android.annotation.TargetApi
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.provider.MediaStore
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.app.InjectorHolder
import ru.yandex.blackwolf.gallery.badge.di.BadgeComponent
import ru.yandex.blackwolf.service.JobSchedulingService
import ru.yandex.blackwolf.stats.TechEventsAgent

class BadgeServiceNougat : JobService() {

    private lateinit var badgeShower: BadgeShower

    /**
     * Filled only in onCreate; every later read uses !!, so onCreate must run before any job
     * callback.
     */
    private var badgeComponent: BadgeComponent? = null

    private lateinit var jobManager: JobSchedulingService

    private lateinit var techEventsAgent: TechEventsAgent

    /**
     * Re-read on each access, so onCreate and onStartJob can see different values.
     */
    private val isBadgeEnabled: Boolean
        get() = badgeComponent!!.badgeSource.isVisible()

    override fun onCreate() {
        DiskApplication.tryMarkFirstComponentUse(this)

        super.onCreate()
        if (DebugFlags.LOGGING) {
            AppLog.verbose(TAG, "onCreate BadgeServiceNougat")
        }

        if (badgeComponent == null) {
            badgeComponent = InjectorHolder.getInjector(applicationContext)?.getComponent(BadgeComponent::class.java)
        }

        badgeShower = badgeComponent!!.badgePresenter
        jobManager = badgeComponent!!.syncScheduler
        techEventsAgent = badgeComponent!!.statsReporter as TechEventsAgent

        if (isBadgeEnabled) {
            badgeComponent!!.mediaStoreRepository.onBadgeEnabled()
        }
    }

    override fun onStartJob(params: JobParameters): Boolean {
        if (DebugFlags.LOGGING) {
            AppLog.verbose(TAG, "onStartJob $params")
        }
        techEventsAgent.reportEvent("badge_on_job_started", mapOf("jobId" to params.jobId))
        badgeShower.onJobStart()
        if (isBadgeEnabled) {
            // A content-triggered job fires once, so a new one is scheduled here to keep watching;
            // delayed is true when the shower reports the badge already added.
            jobManager.scheduleJob(createJobInfo(applicationContext, badgeShower.isBadgeAdded()))
        } else {
            jobManager.cancelJob(BADGE_JOB_ID)
            badgeComponent!!.mediaStoreRepository.onBadgeDisabled()
        }

        // False tells JobScheduler the work finished synchronously, so no jobFinished call
        // follows.
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean {
        techEventsAgent.reportEvent("badge_on_job_stopped", mapOf("jobId" to params.jobId))
        if (DebugFlags.LOGGING) {
            AppLog.verbose(TAG, "onStopJob $params")
        }
        // False asks the system not to retry this run.
        return false
    }

    companion object {

        private const val TAG = "BadgeServiceNougat"

        // Job id of the badge job
        private const val BADGE_JOB_ID = 684736929

        /**
         * With delayed true the job waits at least 500 ms and at most 1000 ms after a content
         * change; with false both are 0. FLAG_NOTIFY_FOR_DESCENDANTS also fires for changes to
         * individual rows below each URI.
         */
        @TargetApi(24)
        fun createJobInfo(context: Context, delayed: Boolean = false): JobInfo {
            return JobInfo.Builder(
                BADGE_JOB_ID,
                ComponentName(context.applicationContext, BadgeServiceNougat::class.java)
            )
                .setMinimumLatency(if (delayed) 500L else 0L)
                .setTriggerContentMaxDelay(if (delayed) 1000L else 0L)
                .addTriggerContentUri(JobInfo.TriggerContentUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS))
                .addTriggerContentUri(JobInfo.TriggerContentUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS))
                .build()
        }
    }

}
