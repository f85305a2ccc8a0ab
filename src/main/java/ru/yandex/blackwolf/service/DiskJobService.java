/*
 * Runs platform JobScheduler jobs, choosing the work by job id. Scheduling jobs and any unlisted
 * job id read the job's stored records on an I/O thread. Each record is rebuilt into a
 * CommandRequest from its class name and stored Bundle JSON, then handed to a consumer. Scheduling
 * jobs send these requests to the RequestListener and also pass them to JobCommandScheduler.
 * Unlisted jobs submit them to the CommandExecutor once the controller has started the job.
 * Instant jobs go only through the controller, and the autoupload job posts a fresh
 * UploadCommandRequest. Fields are injected in onCreate and must be set before onStartJob runs.
 */
package ru.yandex.blackwolf.service;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.database.CursorWrapper;
import android.os.Bundle;

import javax.inject.Inject;

import dagger.Lazy;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.app.InjectorHolder;
import ru.yandex.blackwolf.events.EventSubscriber;
import ru.yandex.blackwolf.features.StopTasksSchedulingToggle;
import ru.yandex.blackwolf.service.jobs.CommandRequestBundler;
import ru.yandex.blackwolf.service.jobs.JobCommandScheduler;
import ru.yandex.blackwolf.service.jobs.TaskStore;
import ru.yandex.blackwolf.service.jobstore.JobCursor;
import ru.yandex.blackwolf.service.jobstore.JobRecord;
import ru.yandex.blackwolf.service.jobstore.JobStore;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.upload.UploadCommandRequest;
import ru.yandex.blackwolf.util.Diagnostics;

public class DiskJobService extends JobService implements EventSubscriber {
    private static final String JOB_TAG = "DiskJobService";

    /**
     * Lazy, so the controller is created on first use; onStartJob attaches it to this service and
     * onUnbind detaches it.
     */
    @Inject Lazy<JobSchedulerController> schedulerController;

    @Inject CommandExecutor handlerRegistry;
    @Inject CommandRequestBundler commandClassResolver;
    @Inject BundleAdapter bundleSerializer;
    @Inject RequestListener commandDispatcher;
    @Inject JobStore jobStore;
    @Inject JobCommandScheduler requestTracker;
    @Inject TaskStore cancelHandler;
    @Inject Diagnostics errorReporter;
    @Inject AnalyticsAgent jobStats;
    @Inject StopTasksSchedulingToggle throttle;

    // Читает записи задания в фоне и передаёт каждую собранную команду в dispatcher
    @SuppressLint("RxLeakedSubscription")
    private void runJob(final JobParameters jobParams,
            final rx.functions.Action1<CommandRequest> dispatcher,
            final rx.functions.Action0 callback) {
        // The platform job id doubles as the reason code that later decides whether tasks are
        // deleted and requests rescheduled.
        final int jobId = jobParams.getJobId();

        // using() opens the cursor per subscription and closes it when the stream ends, including
        // on error. Records are emitted in cursor order on an io() thread, so the dispatcher and
        // the completion callback run there too, not on the main thread.
        rx.Observable.using(
                () -> queryJob(jobId),
                cursor -> rx.Observable.from((Iterable<JobRecord>) cursor),
                CursorWrapper::close
        ).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(
                        item -> dispatchItem(jobId, dispatcher, item),
                        this::logError,
                        callback
                );
    }

    private JobCursor queryJob(final int jobId) {
        return jobStore.queryJob(jobId);
    }

    private void logError(Throwable throwable) {
        errorReporter.logError(JOB_TAG, throwable);
    }

    private void dispatchItem(int jobId, rx.functions.Action1<CommandRequest> dispatcher, JobRecord item) {
        dispatchWorkItem(jobId, item, dispatcher);
    }

    private void dispatchWorkItem(
            final int jobId,
            final JobRecord item,
            final rx.functions.Action1<CommandRequest> jobDispatcher) {
        final String className = item.getClassName();

        if (DebugFlags.VERBOSE) {
            AppLog.verbose(JOB_TAG, "Dispatched work item request: " + className);
        }

        jobStore.hasJobOfClass(className);
        // A class name that no longer loads stops handling of this record. For scheduling jobs the
        // tasks tagged with that name are deleted from the TaskStore; for other jobs the record is
        // simply skipped.
        final Class<?> resolvedClass = commandClassResolver.loadClass(className);
        if (resolvedClass == null) {
            cancelTask(jobId, className);
            return;
        }

        CommandRequest commandRequest;
        try {
            // Requires a public no-arg constructor. Only Bundable requests get their fields filled
            // from the record's JSON; any other request runs with default field values.
            commandRequest = (CommandRequest) resolvedClass.newInstance();
            if (commandRequest instanceof BundableCommandRequest) {
                final String bundleJson = item.getRequest();
                final Bundle bundle = bundleSerializer.fromJson(bundleJson);

                final BundableCommandRequest bundableRequest = (BundableCommandRequest) commandRequest;
                bundableRequest.restoreState(bundle);
            }
            // Only scheduling jobs pass the rebuilt request to JobCommandScheduler, and that
            // happens before it is dispatched below.
            if (jobId == JobReason.SCHEDULING) {
                requestTracker.scheduleRequest(commandRequest);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            // The throw reaches Rx, which routes it to logError; the remaining records of this
            // cursor are then not processed and the completion callback is not called.
            cancelTask(jobId, className);
            throw new IllegalStateException("Error while handling work request", e);
        }

        jobDispatcher.call(commandRequest);
    }

    /**
     * Deletion applies only to the scheduling job id; other ids leave their stored tasks
     * untouched.
     */
    private void cancelTask(int jobId, final String className) {
        if (jobId == JobReason.SCHEDULING) {
            cancelHandler.deleteByTag(className);
        }
    }

    /**
     * No-op completion callback for scheduling runs.
     */
    private static void emptyAction() {
    }

    /**
     * No-op completion callback for the default branch.
     */
    private static void doNothing() {
    }

    @Override
    public void onCreate() {
        DiskApplication.tryMarkFirstComponentUse(this);

        super.onCreate();
        // Injection must finish here, before onStartJob reads any @Inject field.
        final DiskJobServiceInjector injector = InjectorHolder.getInjector(this).getComponent(DiskJobServiceInjector.class);
        injector.inject(this);
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        JobTechEvents.onJobStarted(jobStats, jobParameters);
        final JobSchedulerController controller = schedulerController.get();
        controller.attach(this);
        final int jobId = jobParameters.getJobId();
        if (DebugFlags.DEBUG) {
            AppLog.verbose(JOB_TAG, "onStartJob(" + JobReason.JobReasonNames.nameOf(jobId) + ")");
        }
        // The return value tells JobScheduler whether work continues after this method returns.
        // true keeps the job active until jobFinished is called or the system stops it; false ends
        // it at once.
        switch (jobId) {
            case JobReason.SCHEDULING:
                runJob(
                        jobParameters,
                        this::dispatchCommand,
                        DiskJobService::emptyAction
                );
                // Reports ongoing work only while the toggle is off. When it is on, the job is
                // reported finished even though records may still be read on the I/O thread.
                return !throttle.getEnabled();
            case JobReason.INSTANT:
                controller.startJob(jobId, jobParameters);
                return !controller.isRunning(jobId);
            case JobReason.AUTOUPLOAD_ON_NETWORK:
                // Posts a new UploadCommandRequest straight to the dispatcher and ends the job at
                // once; no stored records are read.
                commandDispatcher.onRequest(new UploadCommandRequest());
                return false;
            default:
                // The controller starts the job before its records are read and submitted to the
                // CommandExecutor; returning true keeps the job active afterwards.
                controller.startJob(jobId, jobParameters);

                runJob(
                        jobParameters,
                        this::handleCommand,
                        DiskJobService::doNothing);
                return true;
        }
    }

    private void handleCommand(CommandRequest request) {
        handlerRegistry.submit(request);
    }

    private void dispatchCommand(CommandRequest commandRequest) {
        commandDispatcher.onRequest(commandRequest);
    }

    @Override
    public boolean onStopJob(final JobParameters jobParameters) {
        // Always returns true, which asks JobScheduler to reschedule the stopped job.
        JobTechEvents.onJobStopped(jobStats, jobParameters, schedulerController.get(), handlerRegistry);
        return true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Pairs with attach in onStartJob; if no job ever started, get() here creates the
        // controller just to detach it.
        schedulerController.get().detach();
        return super.onUnbind(intent);
    }

    /**
     * Implemented by the dependency component; onCreate looks it up through InjectorHolder.
     */
    public interface DiskJobServiceInjector {
        void inject(DiskJobService service);
    }
}
