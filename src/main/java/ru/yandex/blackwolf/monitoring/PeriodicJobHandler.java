/*
 * Runs one round of background work per periodic job request and then decides whether the job
 * stays scheduled. execute reports an analytics event, dispatches four requests in a fixed order,
 * then calls schedule with the current promo settings. schedule uses needsWorkaround to choose
 * between the unscheduleWhenReady call with the developer-settings start interval and plain
 * unscheduleRequest. Because each run re-evaluates the conditions, the job ends on its own once
 * any condition turns false.
 */
package ru.yandex.blackwolf.monitoring;

import android.os.Build;

import javax.inject.Inject;

import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.autoupload.AutouploadDecider;
import ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandRequest;
import ru.yandex.blackwolf.download.DownloadCommandRequest;
import ru.yandex.blackwolf.offline.OfflineSyncCommandRequest;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.upload.UploadCommandRequest;
import ru.yandex.blackwolf.util.DeviceUtils2;

/**
 * Запускает проверку автозагрузки, офлайн-синхронизацию, выгрузку и загрузку,
 * после чего заново планирует периодическую задачу.
 */
public class PeriodicJobHandler implements Command<PeriodicJobCommandRequest> {

    private final RequestListener commandDispatcher;
    private final CommandScheduler requestScheduler;
    private final UserSettings settings;
    private final AutouploadDecider autouploadChecker;
    private final DeveloperSettings connectivity;
    private final AnalyticsAgent statsReporter;

    @Inject
    public PeriodicJobHandler(RequestListener commandDispatcher, CommandScheduler requestScheduler,
                              UserSettings settings, AutouploadDecider autouploadChecker,
                              DeveloperSettings connectivity, AnalyticsAgent statsReporter) {
        this.commandDispatcher = commandDispatcher;
        this.requestScheduler = requestScheduler;
        this.settings = settings;
        this.autouploadChecker = autouploadChecker;
        this.connectivity = connectivity;
        this.statsReporter = statsReporter;
    }

    /**
     * Static so callers outside a handler instance can apply the same rule. Each call creates a
     * fresh PeriodicJobCommandRequest.
     */
    public static void schedule(AutoUploadSettings promoSettings, AutouploadDecider autouploadChecker, CommandScheduler requestScheduler, DeveloperSettings connectivity) {
        if (needsWorkaround(promoSettings, autouploadChecker)) {
            requestScheduler.unscheduleWhenReady(new PeriodicJobCommandRequest(), connectivity.getPeriodicJobStartInterval());
        } else {
            requestScheduler.unscheduleRequest(new PeriodicJobCommandRequest());
        }
    }

    // Периодическая задача нужна только на Android 7.0/7.1 при включённой автозагрузке
    private static boolean needsWorkaround(AutoUploadSettings promoSettings, AutouploadDecider autouploadChecker) {
        // Besides SDK 24 or 25 and the two autoupload flags, the device must report an empty
        // manufacturer. All four terms are joined by short-circuit &&, so later checks are skipped
        // once one is false. Example: SDK 24, empty manufacturer and both flags true gives true.
        // The same device on SDK 26 gives false and is unscheduled.
        return DeviceUtils2.isManufacturerEmpty()
                && (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25)
                && autouploadChecker.isAutouploadEnabled()
                && promoSettings.isPhotoUploadEnabled();
    }

    @Override
    public void execute(PeriodicJobCommandRequest request) {
        // The event is reported before any request is dispatched, so it is counted even if a
        // dispatch fails.
        statsReporter.report("periodic_job_executed");
        // Dispatch order is autoupload check, offline sync, upload, download. Whether they run in
        // that order depends on the dispatcher.
        commandDispatcher.onRequest(new CheckAndStartAutouploadCommandRequest());
        commandDispatcher.onRequest(new OfflineSyncCommandRequest());
        commandDispatcher.onRequest(new UploadCommandRequest());
        commandDispatcher.onRequest(new DownloadCommandRequest());
        // Settings are read again on each run, so a change to photo upload or autoupload takes
        // effect at the next execution.
        schedule(settings.getPromoSettings(), autouploadChecker, requestScheduler, connectivity);
    }

}
