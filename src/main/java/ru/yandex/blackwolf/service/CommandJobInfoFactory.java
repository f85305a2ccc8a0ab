/*
 * Turns a CommandRequest into a JobScheduler JobInfo aimed at DiskJobService, or returns null in
 * the cases where a toggle or the constraint checker rejects it. getJobReason maps the request's
 * type, through instanceof checks in a fixed order, to a JobReason value that serves as both the
 * job id and the switch key. createJobInfo then adds charging, network or content-URI constraints
 * for that reason and copies the request extras into a PersistableBundle. The
 * StopTasksSchedulingToggle and the JobConstraintChecker are fetched from their providers only at
 * the point a case needs them.
 */
package ru.yandex.blackwolf.service;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.provider.MediaStore;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import ru.yandex.blackwolf.features.StopTasksSchedulingToggle;
import ru.yandex.blackwolf.upload.UploadOnNetworkConnectedCommandRequest;

@Singleton
public class CommandJobInfoFactory {
    /**
     * Component of DiskJobService that every JobInfo built here targets.
     */
    private final ComponentName jobIdFor;

    private final Provider<JobConstraintChecker> constraintCheckerProvider;
    private final Provider<StopTasksSchedulingToggle> networkStatusProvider;

    /**
     * Lets the caller veto a job after its constraints are set, in the cases that consult it; a
     * false result makes createJobInfo return null.
     */
    public interface JobConstraintChecker {
        boolean canSchedule(JobInfo.Builder builder);
    }

    @Inject
    public CommandJobInfoFactory(Context context,
                                 Provider<JobConstraintChecker> constraintChecker,
                                 Provider<StopTasksSchedulingToggle> status) {
        this.jobIdFor = new ComponentName(context, DiskJobService.class);
        this.constraintCheckerProvider = constraintChecker;
        this.networkStatusProvider = status;
    }

    /**
     * Registers the image and video MediaStore external content URIs as triggers, with descendant
     * notification, so the job fires on media changes under them.
     */
    private void addContentTriggers(JobInfo.Builder jobInfoBuilder) {
        JobInfo.TriggerContentUri imagesContentTrigger = new JobInfo.TriggerContentUri(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS);
        JobInfo.TriggerContentUri videosContentTrigger = new JobInfo.TriggerContentUri(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS);
        jobInfoBuilder.addTriggerContentUri(imagesContentTrigger)
            .addTriggerContentUri(videosContentTrigger);
    }

    /**
     * @param request request.
     * @return job id.
     */
    @JobReason
    public int getJobReason(CommandRequest request) {
        // Order matters when a request implements several marker types: one that is both
        // AutouploadMediaMonitoringReason and NetworkingReason maps to
        // AUTOUPLOAD_MEDIA_MONITORING. Anything unmatched is INSTANT.
        if (request instanceof JobReason.AutouploadMediaMonitoringReason) {
            return JobReason.AUTOUPLOAD_MEDIA_MONITORING;
        } else if (request instanceof JobReason.NetworkingReason) {
            return JobReason.NETWORKING;
        } else if (request instanceof JobReason.PowerConnectionReason) {
            return JobReason.POWER_CONNECTION;
        } else if (request instanceof UploadOnNetworkConnectedCommandRequest) {
            return JobReason.AUTOUPLOAD_ON_NETWORK;
        } else {
            return JobReason.INSTANT;
        }
    }

    public JobInfo createJobInfo(CommandRequest request) {
        int id = getJobReason(request);
        // Because the reason is the job id, two requests with the same reason share an id, and
        // scheduling one replaces the other's pending job.
        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(id, jobIdFor);
        switch (id) {
            case JobReason.POWER_CONNECTION:
                jobInfoBuilder
                        .setRequiresCharging(true)
                        .setRequiresBatteryNotLow(true);
                break;
            case JobReason.NETWORKING:
                // A network job is built only while the toggle is disabled; while it is enabled,
                // the method returns null.
                if (networkStatusProvider.get().getEnabled()) {
                    return null;
                }
                jobInfoBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                break;
            case JobReason.BADGE_MEDIA_MONITORING:
                addContentTriggers(jobInfoBuilder);
                break;
            case JobReason.AUTOUPLOAD_MEDIA_MONITORING:
                addContentTriggers(jobInfoBuilder);
                // The check runs after the content triggers are added, so the checker sees the
                // builder as it will be built.
                if (!constraintCheckerProvider.get().canSchedule(jobInfoBuilder)) {
                    return null;
                }
                break;
            case JobReason.INSTANT: {
                jobInfoBuilder.setMinimumLatency(0)
                    .setOverrideDeadline(0)
                    .build();
                break;
            }
            case JobReason.AUTOUPLOAD_ON_NETWORK: {
                // This is the opposite polarity to the NETWORKING case: here the job is scheduled
                // only while the toggle is enabled.
                if (!networkStatusProvider.get().getEnabled()
                        || !constraintCheckerProvider.get().canSchedule(jobInfoBuilder)) {
                    return null;
                }
                break;
            }
        }
        // Every non-null result carries the request's extras, written by
        // JobTechEvents.putRequestExtras.
        PersistableBundle extras = new PersistableBundle();
        JobTechEvents.putRequestExtras(request, extras);
        jobInfoBuilder.setExtras(extras);

        return jobInfoBuilder.build();
    }
}
