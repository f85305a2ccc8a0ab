/*
 * Starts DiskService when a tracked request begins and stops it when the tracker reports idle.
 * Finished requests need no action here because stopping waits for onIdle. The service intent is
 * built once and reused by both calls.
 */
package ru.yandex.blackwolf.service;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.Diagnostics;

public class DiskServiceController implements RequestTrackerListener {

  private final Context context;
  private final Diagnostics errorReporter;

  private final Intent serviceIntent;

  @Inject
  public DiskServiceController(Context context, Diagnostics errorReporter) {
    this.context = context;
    this.errorReporter = errorReporter;

    serviceIntent = new Intent(context, DiskService.class);
  }

  private void startDiskService() {
    // startService returns null when the service could not be found or started; that case is
    // reported to diagnostics and not retried.
    if (context.startService(serviceIntent) == null) {
      errorReporter.log("start_service_failed");
    }
  }

  private void stopDiskService() {
    if (DebugFlags.LOGGING) {
      AppLog.verbose("DiskServiceController", "stopService");
    }
    context.stopService(serviceIntent);
  }

  @Override
  public void onIdle() {
    stopDiskService();
  }

  @Override
  public void onRequestStarted(CommandRequest request) {
    startDiskService();
  }

  @Override
  public void onRequestFinished(CommandRequest request) {
    // no op
  }
}
