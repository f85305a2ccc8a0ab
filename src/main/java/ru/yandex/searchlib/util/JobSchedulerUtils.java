/*
 * Wraps JobScheduler calls. Checking whether a job id is pending uses a per-id lookup on Android N
 * and later, and a scan of all pending jobs before that. Scheduling reports failures to the
 * metrica logger rather than throwing.
 */
package ru.yandex.searchlib.util;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.os.Build;

import java.util.List;

import ru.yandex.searchlib.SearchLibInternalCommon;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerUtils {

    public static boolean isJobPending(JobScheduler jobScheduler, int jobId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return jobScheduler.getPendingJob(jobId) != null;
        }

        List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
        for (JobInfo pendingJob : pendingJobs) {
            int pendingJobId = pendingJob.getId();

            if (pendingJobId == jobId) {
                return true;
            }
        }

        return false;
    }

    public static boolean scheduleJob(JobScheduler jobScheduler, JobInfo jobInfo) {
        // Starts at 0, which equals JobScheduler.RESULT_FAILURE, so a thrown exception counts as
        // failure. A plain failure result is reported with a null exception.
        int result = 0;
        Exception exception = null;

        try {
            result = jobScheduler.schedule(jobInfo);
        } catch (Exception e) {
            exception = e;
        }

        if (result != JobScheduler.RESULT_SUCCESS) {
            SearchLibInternalCommon.getMetricaLogger().reportError("JobScheduler.schedule() failed!", exception);
            return false;
        }

        return true;
    }
}
