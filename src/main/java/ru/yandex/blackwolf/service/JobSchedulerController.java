/*
 * Keeps one slot per job reason, holding the JobParameters of the platform job running for it and
 * a count of started but unfinished requests. startJob puts new parameters into the slot and
 * finishes the job they replace. onRequestStarted and onRequestFinished, keyed by the reason from
 * CommandJobInfoFactory, move the count, and the job is finished when the count drops to zero.
 * Finishing goes through the attached DiskJobService, so jobs are reported finished only between
 * attach and detach.
 */
package ru.yandex.blackwolf.service;

import android.app.job.JobParameters;
import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.DebugFlags;

@Singleton
public class JobSchedulerController implements RequestTrackerListener {

  private final CommandJobInfoFactory jobStarter;
  private final SparseArray<JobSlot> slots;
  private volatile DiskJobService jobService;

  @Inject
  public JobSchedulerController(CommandJobInfoFactory jobStarter) {
    this.jobStarter = jobStarter;
    // Only these four reasons get slots, and getCount returns 0 for any other reason.
    slots = new SparseArray<>();
    slots.append(JobReason.INSTANT, new JobSlot());
    slots.append(JobReason.NETWORKING, new JobSlot());
    slots.append(JobReason.POWER_CONNECTION, new JobSlot());
    slots.append(JobReason.AUTOUPLOAD_MEDIA_MONITORING, new JobSlot());
  }

  private void finishJob(JobParameters jobParameters) {
    DiskJobService jobService = this.jobService;
    if (jobService != null) {
      // Passing false tells JobScheduler not to reschedule the finished job.
      jobService.jobFinished(jobParameters, false);
    }
  }

  public void attach(DiskJobService jobService){
    this.jobService = jobService;
  }

  public void detach(){
    this.jobService = null;
  }

  public void startJob(@JobReason int reason, JobParameters parameters){
    JobSlot jobSlot = slots.get(reason);
    jobSlot.acquire(parameters);
  }

  private class JobSlot {

    final AtomicInteger pendingCount;
    volatile JobParameters runningJob;

    JobSlot(){
      pendingCount = new AtomicInteger();
    }

    void increment(){
      pendingCount.incrementAndGet();
    }

    /**
     * Swapping the job and handing the old one to finishJob in one synchronized step means a slot
     * never holds two jobs at once.
     */
    public synchronized void acquire(JobParameters jobParameters){
      JobParameters currentJob = runningJob;
      runningJob = jobParameters;
      if (currentJob != null){
        finishJob(currentJob);
      }
    }

    void decrement(){
      int count = pendingCount.decrementAndGet();
      // The job is released only on the transition to zero, not on every decrement. A negative
      // count means more finishes than starts; it is reset to 0 unless strict mode throws.
      if (count == 0){
        releaseJob();
      }
      if (pendingCount.get() < 0){
        if (DebugFlags.STRICT) {
          throw new IllegalStateException("developer error");
        } else {
          pendingCount.set(0);
        }
      }
    }

    private synchronized void releaseJob(){
      JobParameters job = runningJob;
      if (job != null) {
        runningJob = null;
        finishJob(job);
      }
    }

    boolean isIdle(){
      if (pendingCount.get() == 0){
        releaseJob();
        return true;
      }
      return false;
    }
  }

  public boolean isRunning(@JobReason int reason){
    JobSlot jobSlot = slots.get(reason);
    return jobSlot.isIdle();
  }

  public int getCount(@JobReason int reason){
    JobSlot slot = slots.get(reason);
    return slot != null ? slot.pendingCount.get() : 0;
  }

  @Override
  public void onIdle() {
    // no op
  }

  @Override
  public void onRequestStarted(CommandRequest request) {
    int reason = jobStarter.getJobReason(request);
    JobSlot jobSlot = slots.get(reason);
    jobSlot.increment();
  }

  @Override
  public void onRequestFinished(CommandRequest request) {
    int reason = jobStarter.getJobReason(request);
    JobSlot jobSlot = slots.get(reason);
    jobSlot.decrement();
  }
}
