/*
 * Static setters, one for each of the six injected fields of DownloadPublicFilesAction, each
 * assigning its argument to the package-private field with no checks. The action reads these
 * fields without null checks, so all six must be set before it attaches. Method names follow the
 * field or type names as they stand.
 */
package ru.yandex.blackwolf.publicpage.action;

import ru.yandex.blackwolf.commonactions.ActionHelper;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.StatsTracker;

public final class DownloadPublicFilesActionInjector {


    public static void injectActionHelper(DownloadPublicFilesAction target, ActionHelper actionHelper) {
        target.actionHelper = actionHelper;
    }

    public static void injectDownloadQueue(DownloadPublicFilesAction target, DownloadQueueManager downloadQueue) {
        target.downloadQueue = downloadQueue;
    }

    public static void injectEventBus(DownloadPublicFilesAction target, EventRegistrar eventBus) {
        target.eventBus = eventBus;
    }

    public static void injectRemoteRepo(DownloadPublicFilesAction target, RemoteRepo remoteService) {
        target.remoteService = remoteService;
    }

    public static void injectDownloadService(DownloadPublicFilesAction target, RequestListener downloadService) {
        target.downloadService = downloadService;
    }

    public static void injectStatsTracker(DownloadPublicFilesAction target, StatsTracker statsTracker) {
        target.statsTracker = statsTracker;
    }
}
