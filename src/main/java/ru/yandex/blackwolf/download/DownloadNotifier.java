/*
 * Turns download lifecycle calls into event objects and posts them to the injected EventSink. Most
 * events go out at once on the calling thread. The start and queued events go through a private
 * HandlerThread and are sent one second later. Progress events are rate-limited against the
 * injected Clock, so only the first call in each window reaches the sink.
 */
package ru.yandex.blackwolf.download;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;

import javax.inject.Inject;

import ru.yandex.blackwolf.FileTransferProgress;
import ru.yandex.blackwolf.ProgressValues;
import ru.yandex.blackwolf.events.Event;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.util.Clock;

public class DownloadNotifier {

    private final Clock clock;
    private final EventSink eventBus;
    private final Handler handler;
    /**
     * Elapsed-realtime moment from which the next progress event may be sent; the initial 0 lets
     * the first call through.
     */
    private long lastNotifyTime = 0;

    @Inject
    public DownloadNotifier(Clock clock, EventSink eventBus) {
        this.clock = clock;
        this.eventBus = eventBus;

        // The thread is started here and lives as long as this instance; the handler is bound to
        // its looper, so delayed events are dispatched from that thread.
        HandlerThread thread = new HandlerThread("DownloadNotifier");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private void postStatusEvent(long downloadId, int bCount, boolean isSuccess) {
        postErrorEvent(downloadId, bCount, isSuccess, null);
    }

    /**
     * The download id goes into the event's timestamp field; a null throwable gives a plain status
     * result.
     */
    private void postErrorEvent(long downloadId, int bCount, boolean isSuccess, Throwable throwable) {
        Events.TransferResult ev = new Events.TransferResult()
                .setTimestamp(downloadId)
                .setCount(bCount)
                .setSuccess(isSuccess)
                .setError(throwable);
        dispatch(ev);
    }

    private void dispatch(Event ev) {
        eventBus.post(ev);
    }

    /**
     * Run by the handler once the delay has passed.
     */
    private void dispatchNow(Event ev) {
        dispatch(ev);
    }

    public void notifyStart() {
        Events.Idle ev = new Events.Idle();
        postDelayed(ev);
    }

    public void notifyFinished(final long timestamp) {
        dispatch(new Events.Queued().setTimestamp(timestamp));
    }

    /**
     * Sends a TransferResult with count 2, success true and the exception attached.
     */
    public void notifyError(long downloadId, IOException e) {
        postErrorEvent(downloadId, 2, true, e);
    }

    public void notifyStatus(long downloadId, boolean haveStatus) {
        postStatusEvent(downloadId, 0, haveStatus);
    }

    public void notifyProgress(FileTransferProgress progress, long downloadId, long still, long total) {
        long now = clock.elapsedRealtime();
        // Progress events are sent at most once per 200 ms
        if(now >= lastNotifyTime) {
            lastNotifyTime = now + 200L;
            ProgressValues pv = new ProgressValues(still, total);

            Events.TransferProgress ev = new Events.TransferProgress()
                    .setTimestamp(downloadId)
                    .setProgress(progress)
                    .setValues(pv);

            dispatch(ev);
        }
    }

    public void postDelayed(final Event ev) {
        // The event is captured now and dispatched 1000 ms later, whatever happens to the download
        // in between.
        handler.postDelayed(() -> dispatchNow(ev), 1000L);
    }

    public void notifyCancelled(long downloadId) {
        // Count 1 with success false, and no error attached.
        postStatusEvent(downloadId, 1, false);
    }

    public void notifyPaused(long downloadId) {
        // Same result as notifyStatus with false: count 0.
        notifyStatus(downloadId, false);
    }

    public void notifyQueued(long downloadId) {
        Events.Retrying ev = new Events.Retrying().setTimestamp(downloadId);
        postDelayed(ev);
    }

}
