/*
 * Base for schedulers that defer CommandRequest execution: subclasses do the actual scheduling,
 * cancelling and unscheduling, and this class persists requests to the TaskStore, restores them,
 * builds the service PendingIntent and reports analytics events. Each stored record is tagged by
 * request name and carries the request's Bundle state as JSON. The public WhenReady entry points
 * call their abstract hooks only while the StopTasksSchedulingToggle reports disabled.
 * persistRequest writes what restoreRequest reads back, so the two must agree on the tag and the
 * Bundle JSON format.
 */
package ru.yandex.blackwolf.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.Clock;

/**
 * Планирует отложенное выполнение {@link CommandRequest}.
 */
@Singleton
public abstract class CommandScheduler {

  protected final Context context;
  protected final Clock settings;
  protected final ru.yandex.blackwolf.service.jobs.TaskStore jobStore;
  private final ru.yandex.blackwolf.stats.TechEventsAgent eventLogger;
  protected final ru.yandex.blackwolf.features.StopTasksSchedulingToggle constraints;

  protected final com.squareup.moshi.Moshi moshi;
  protected final com.squareup.moshi.JsonAdapter<Bundle> bundleAdapter;

  protected CommandScheduler(Context context,
                             Clock settings,
                             ru.yandex.blackwolf.service.jobs.TaskStore jobStore,
                             ru.yandex.blackwolf.stats.TechEventsAgent eventLogger,
                             ru.yandex.blackwolf.features.StopTasksSchedulingToggle constraints) {
    this.context = context;
    this.settings = settings;
    this.jobStore = jobStore;
    this.eventLogger = eventLogger;
    this.constraints = constraints;
    // The Bundle adapter below comes from this Moshi instance, so Bundle JSON conversion depends
    // on the factory added here, and that factory must be added before build().
    this.moshi = new com.squareup.moshi.Moshi.Builder().add(ru.yandex.blackwolf.service.jobs.RequestAdapterFactory.INSTANCE).build();
    this.bundleAdapter = moshi.adapter(Bundle.class);
  }

  protected final CommandRequest restoreRequest(Class<? extends CommandRequest> type,
                                                ru.yandex.blackwolf.service.jobs.RequestRecord record) throws
      IllegalAccessException, InstantiationException, IOException {

    // Requires an accessible no-arg constructor on the type; otherwise reflection throws
    // InstantiationException or IllegalAccessException, and the caller must handle it.
    CommandRequest request = type.newInstance();
    String json = record.getArgs();
    // Args are applied only when the record has JSON and the type is bundable; otherwise the fresh
    // instance keeps its default state.
    if (json != null && request instanceof BundableCommandRequest) {
      BundableCommandRequest r = (BundableCommandRequest) request;
      Bundle bundle = bundleAdapter.fromJson(json);
      r.restoreState(bundle);
      if (DebugFlags.LOGGING) {
        AppLog.verbose("CommandScheduler", "Restore command args: " + json + ",  bundle = " + bundle);
      }
    }

    return request;
  }

  public abstract void scheduleRequest(CommandRequest request);

  /**
   * Does nothing while the toggle's getEnabled() is true; a skipped call is not queued or retried
   * here.
   */
  public void runWhenReady() {
    if (!constraints.getEnabled()) {
      onRun();
    }
  }

  protected abstract void onRun();

  public void cancelWhenReady(CommandRequest request, long timeMillis) {
    if (!constraints.getEnabled()) {
      cancelRequest(request, timeMillis);
    }
  }

  protected abstract void cancelRequest(CommandRequest request, long timeMillis);

  /**
   * Stores one record per call, and a null request name skips storage entirely. Requests that are
   * not bundable are stored with null args, which restoreRequest then skips.
   */
  protected void persistRequest(CommandRequest request, int id, long scheduledTimeMillis) {
    String requestName = getRequestName(request);
    if (requestName != null) {
      String extras = null;
      if (request instanceof BundableCommandRequest) {
        Bundle bundle = new Bundle();
        ((BundableCommandRequest) request).saveState(bundle);
        extras = bundleAdapter.toJson(bundle);
      }

      ru.yandex.blackwolf.service.jobs.RecordBuilder record = ru.yandex.blackwolf.service.jobs.RecordBuilder.builder()
          .tag(requestName)
          .time(scheduledTimeMillis)
          .id(id)
          .args(extras)
          .build();

      jobStore.insert(record);
    }
  }

  /**
   * Request code 0 with FLAG_UPDATE_CURRENT makes intents that are equal under Intent.filterEquals
   * share one PendingIntent, and the latest call replaces its extras.
   */
  private PendingIntent toPendingIntent(Intent intent) {
    return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  protected void logScheduled(CommandRequest request, long timeMillis) {
    Map<String, Object> params = buildParams(request);
    params.put("schedule_time", timeMillis);
    if (request instanceof RepeatableCommandRequest) {
      params.put("repeats_count", ((RepeatableCommandRequest) request).repeat);
    }
    eventLogger.reportEvent("command_scheduled", params);
  }

  private Map<String, Object> buildParams(CommandRequest request) {
    // A capacity of 3 matches the most keys any caller adds: request_name plus either
    // schedule_time and repeats_count, or schedule_time and schedule_lag.
    Map<String, Object> params = new HashMap<>(3);
    params.put("request_name", request.getClassName());
    return params;
  }

  protected void logCanceled(CommandRequest request) {
    eventLogger.reportEvent("command_canceled", buildParams(request));
  }

  public void scheduleNextRepeat(RepeatableCommandRequest request, IdLookup idLookup) {
    // Passes the current repeat value to lookupId and then increments the field: with repeat 2 the
    // lookup gets 2 and the request keeps 3. The looked-up value becomes the time for
    // unscheduleWhenReady, which is itself gated by the toggle.
    unscheduleWhenReady(request, idLookup.lookupId(request.repeat++));
  }

  public abstract void unscheduleRequest(CommandRequest request);

  protected abstract void unscheduleRequestAt(CommandRequest request, long timeMillis);

  public void unscheduleWhenReady(CommandRequest request, long timeMillis) {
    if (!constraints.getEnabled()) {
      unscheduleRequestAt(request, timeMillis);
    }
  }

  public PendingIntent createPendingIntent(CommandRequest request) {
    Intent intent = DiskService.createIntent(context, request);
    // The boolean scheduled_request extra lets the receiving service tell this intent apart from
    // one built by DiskService.createIntent alone.
    intent.putExtra("scheduled_request", true);
    return toPendingIntent(intent);
  }

  public void logStart(CommandRequest request) {
    Map<String, Object> params = buildParams(request);
    String requestName = getRequestName(request);
    if (requestName != null) {
      // Lag is now minus the stored date for this tag, truncated to whole seconds: a stored 940000
      // ms with now at 1000000 ms gives 60.
      long scheduleTime = jobStore.getDateByTag(requestName);
      long lag = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - scheduleTime);

      params.put("schedule_time", scheduleTime);
      params.put("schedule_lag", lag);
    }

    eventLogger.reportEvent("command_scheduled_start", params);
  }

  /**
   * The same name serves as the storage tag, so persistRequest, logStart and deleteStoredRequest
   * all key records by the fully qualified class name unless a subclass overrides this.
   */
  protected String getRequestName(CommandRequest request) {
    return request.getClass().getName();
  }

  protected boolean deleteStoredRequest(String requestName){
    return jobStore.deleteByTag(requestName);
  }

}
