/*
 * Turns incoming requests into platform jobs. Instant requests go straight to the CommandExecutor,
 * and a job is scheduled for them on the calling thread. Requests with any other reason are stored
 * and scheduled on the rx io scheduler, and the outcome is only logged.
 */
package ru.yandex.blackwolf.service;

import android.app.job.JobInfo;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.service.jobstore.JobStore;
import ru.yandex.blackwolf.util.Preconditions2;

import rx.Single;

public class JobStarter implements RequestListener {

  private final CommandJobInfoFactory idMapper;
  private final CommandExecutor jobDispatcher;
  private final JobStore jobStorage;
  private final JobSchedulingService jobApi;

  @Inject
  public JobStarter(CommandExecutor jobDispatcher,
                    CommandJobInfoFactory idMapper,
                    JobStore configStore,
                    JobSchedulingService jobApi) {
    this.idMapper = idMapper;
    this.jobDispatcher = jobDispatcher;
    this.jobStorage = configStore;
    this.jobApi = jobApi;
  }

  private JobInfo scheduleJob(@JobReason int reason, CommandRequest request) {
    JobInfo pendingJob = jobApi.getPendingJob(reason);
    JobInfo job = idMapper.createJobInfo(request);
    // A null JobInfo means no job should run for this request, so any job already pending for the
    // reason is cancelled instead of stored.
    if (job != null) {
      jobStorage.putJob(reason, request);
      jobApi.scheduleJob(job);
    } else if (pendingJob != null) {
      jobApi.cancelJob(reason);
    }

    return job;
  }

  @Override
  public void onRequest(CommandRequest request) {
    int reason = idMapper.getJobReason(request);
    if (reason == JobReason.INSTANT) {
      jobDispatcher.submit(request);
      // For instant requests, a missing JobInfo fails fast through checkNotNull instead of being
      // skipped.
      JobInfo checkedJob = Preconditions2.checkNotNull(idMapper.createJobInfo(request));
      jobApi.scheduleJob(checkedJob);
    } else {
      // Scheduling errors reach logFailure and are not rethrown to the caller.
      Single.fromCallable(() -> scheduleJob(reason, request))
          .subscribeOn(rx.schedulers.Schedulers.io())
          .subscribe(job -> logScheduled(job), (e) -> logFailure(e));
    }
  }

  private void logFailure(Throwable e) {
    if (DebugFlags.LOGGING) {
      AppLog.warning("JobStarter", "scheduling failed: ", e);
    }
  }

  private void logScheduled(JobInfo job) {
    if (DebugFlags.LOGGING) {
      AppLog.verbose("JobStarter", "scheduling done: " + job);
    }
  }
}
