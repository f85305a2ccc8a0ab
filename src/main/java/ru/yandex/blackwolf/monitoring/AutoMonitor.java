/*
 * Implements MediaMonitor through the command and job layers instead of a service. start hands an
 * autoupload media-monitoring request to the dispatcher. stop cancels the scheduled job for reason
 * AUTOUPLOAD_MEDIA_MONITORING.
 */
package ru.yandex.blackwolf.monitoring;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.autoupload.AutouploadMediaMonitoringCommandRequest;
import ru.yandex.blackwolf.service.JobReason;
import ru.yandex.blackwolf.service.JobSchedulingService;
import ru.yandex.blackwolf.service.RequestListener;

@Singleton
public class AutoMonitor implements MediaMonitor {

    private final RequestListener commandDispatcher;
    private final JobSchedulingService jobScheduler;

    @Inject
    public AutoMonitor(RequestListener commandDispatcher, JobSchedulingService jobScheduler) {
        this.commandDispatcher = commandDispatcher;
        this.jobScheduler = jobScheduler;
    }

    @Override
    public void start() {
        commandDispatcher.onRequest(new AutouploadMediaMonitoringCommandRequest());
    }

    @Override
    public void stop() {
        // Stopping goes straight to the scheduler rather than through the dispatcher, so start and
        // stop use different collaborators.
        jobScheduler.cancelJob(JobReason.AUTOUPLOAD_MEDIA_MONITORING);
    }

}
