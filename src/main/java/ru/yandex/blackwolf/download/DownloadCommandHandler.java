/*
 * Command handler that starts processing of the download queue. The constructor wires fifteen
 * injected collaborators into a single DownloadQueueProcessor owned by the handler, and each
 * execute call delegates to that processor.
 */
package ru.yandex.blackwolf.download;

import android.content.Context;

import javax.inject.Inject;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.offline.OfflineProgressListener;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.crash.CrashReporter;
import ru.yandex.blackwolf.WifiLockManager;

/**
 * Запускает обработку очереди загрузок.
 */
public class DownloadCommandHandler implements Command<DownloadCommandRequest> {

    /**
     * Created once per handler in the constructor; repeated execute calls on the same handler
     * reuse this processor.
     */
    private final DownloadQueueProcessor executor;

    @Inject
    public DownloadCommandHandler(Context context,
                                  DiskDatabase syncDb,
                                  DownloadQueueManager queue,
                                  com.yandex.disk.syns.SyncSettings syncService,
                                  Storage storage,
                                  Clock clock,
                                  DownloadState notify,
                                  OfflineProgressListener offlineListener,
                                  EventSink eventSink,
                                  RequestListener dispatcher,
                                  AnalyticsAgent statsMgr,
                                  WifiLockManager wifiLockManager,
                                  RemoteRepo remoteRepo,
                                  FileEventListener fileEventListener,
                                  CrashReporter crash) {
        // Arguments are forwarded in the order the constructor receives them; the parameter named
        // syncService is a SyncSettings and notify is a DownloadState.
        executor = new DownloadQueueProcessor(context, syncDb, queue, syncService, storage, clock,
                notify, offlineListener, eventSink, dispatcher, statsMgr, wifiLockManager, remoteRepo,
                fileEventListener, crash);
    }

    @Override
    public void execute(DownloadCommandRequest request) {
        // The request's contents are not read; the fixed argument 10 is passed to startProcessing
        // on every call.
        executor.startProcessing(10);
    }
}
