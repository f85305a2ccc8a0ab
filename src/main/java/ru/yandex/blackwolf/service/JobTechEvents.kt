/*
 * Reports job lifecycle tech events. Request details are written into a job's extras when it is
 * built and read back when it starts. Only the request id is read back again when it stops. Start
 * and stop share one timestamp field, so each stop is timed from the most recent start of any job.
 */
package ru.yandex.blackwolf.service

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.os.Build
import android.os.PersistableBundle
import android.os.SystemClock
import ru.yandex.blackwolf.stats.TechEventsAgent

@TargetApi(Build.VERSION_CODES.N)
object JobTechEvents {
    private const val REQUEST_ID = "request-id"
    private const val REQUEST_TIME = "request-time"
    private const val REASON_COMMAND_REQUEST_NAME = "reason_command_request_name"

    private var lastJobStartMillis = 0L

    /**
     * Values are stored as strings because the start and stop reports read them back with
     * getString. The time is milliseconds since boot, so it only compares with readings taken
     * during the same boot.
     */
    @JvmStatic
    fun putRequestExtras(request: CommandRequest, extras: PersistableBundle) {
        extras.putString(REQUEST_ID, request.id.toString())
        extras.putString(REQUEST_TIME, SystemClock.elapsedRealtime().toString())
        extras.putString(REASON_COMMAND_REQUEST_NAME, request.className)
    }

    @JvmStatic
    fun onJobStarted(techEventsAgent: TechEventsAgent, jobParameters: JobParameters) {
        logJobStarted(techEventsAgent, jobParameters)
        // Every start overwrites this, whatever its job id, and onJobStopped subtracts it.
        lastJobStartMillis = SystemClock.elapsedRealtime()
    }

    private fun logJobStarted(techEventsAgent: TechEventsAgent, jobParameters: JobParameters) {
        // A job without extras falls back to an empty bundle, so all three request fields are
        // reported as missed.
        val extras = jobParameters.extras ?: PersistableBundle.EMPTY
        @JobReason
        val jobId = jobParameters.jobId

        val parameters = mutableMapOf(
            "jobId" to JobReason.JobReasonNames.nameOf(jobId),
            REQUEST_ID to extras.getExtraOrMissing(REQUEST_ID),
            REQUEST_TIME to extras.getExtraOrMissing(REQUEST_TIME),
            REASON_COMMAND_REQUEST_NAME to extras.getExtraOrMissing(REASON_COMMAND_REQUEST_NAME),
        )

        techEventsAgent.reportEvent("job_started", parameters)
    }

    // задачи с этим id не попадают в статистику
    private fun isValidJobId(@JobReason jobId: Int): Boolean {
        // Only the scheduled and canceled reports check this. Start and stop are reported for
        // every id.
        return jobId != JobReason.INSTANT
    }

    private fun buildJobIdMap(@JobReason jobId: Int): Map<String, Any> {
        return mapOf("jobId" to JobReason.JobReasonNames.nameOf(jobId))
    }

    @JvmStatic
    fun logJobScheduled(techEventsAgent: TechEventsAgent, @JobReason jobReason: Int) {
        if (!isValidJobId(jobReason)) return
        techEventsAgent.reportEvent("job_scheduled", buildJobIdMap(jobReason))
    }

    @JvmStatic
    fun logJobCanceled(techEventsAgent: TechEventsAgent, @JobReason jobReason: Int) {
        if (!isValidJobId(jobReason)) return
        techEventsAgent.reportEvent("job_canceled", buildJobIdMap(jobReason))
    }

    @JvmStatic
    fun onJobStopped(
        techEventsAgent: TechEventsAgent,
        jobParameters: JobParameters,
        jobServiceController: JobSchedulerController,
        commandExecutor: CommandExecutor
    ) {
        val extras = jobParameters.extras ?: PersistableBundle.EMPTY
        @JobReason
        val jobId = jobParameters.jobId

        val executionTime = SystemClock.elapsedRealtime() - lastJobStartMillis
        // Example: a start at 5,000 ms and a stop at 16,000 ms give 11,000, which is over ten
        // seconds, so the flag is set only if getCount for this id is also non-zero.
        val tooLongJob = executionTime > 10_000 && jobServiceController.getCount(jobId) != 0

        val parameters = buildMap<String, Any> {
            put("jobId", JobReason.JobReasonNames.nameOf(jobId))
            put("too-long-job", tooLongJob.toString())
            put(REQUEST_ID, extras.getExtraOrMissing(REQUEST_ID))

            // The count and the executor state are added only for flagged jobs.
            if (tooLongJob) {
                put("workCount", jobServiceController.getCount(jobId).toString())
                put("commandExecutor.state", commandExecutor.describeActive())
            }
        }

        techEventsAgent.reportEvent("job_stopped", parameters)
    }

    /**
     * getString yields null for an absent key or a non-string value, and both become missed.
     */
    private fun PersistableBundle.getExtraOrMissing(key: String): String =
        getString(key) ?: "missed"
}
