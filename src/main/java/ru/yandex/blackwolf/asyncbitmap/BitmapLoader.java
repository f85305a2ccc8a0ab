/*
 * Base for loaders that open a byte stream for one BitmapRequest, retry the open after
 * OutOfMemoryError, and close the stream away from the calling thread. Subclasses supply
 * openSource and may wrap its result through wrapInputStream. loadData runs openSource through
 * openStream, keeps the raw stream in a field and returns the wrapped one. cleanup and cancel
 * later close that kept stream on a static pool shared by every loader, and cancel also fires the
 * completion signal and tells the tracker.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.Context;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.commonactions.DeleteFileLocallyByPathCommandRequest;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.remote.exceptions.NotFoundException;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.util.CompletionSignal;
import ru.yandex.blackwolf.util.IoUtils;
import ru.yandex.util.FilePath;

public abstract class BitmapLoader {

    private static final String TAG = "BitmapLoader";

    /**
     * Shared by all loader instances, sized to the processor count but never below one thread, and
     * used in this class only to close streams.
     */
    private static final ExecutorService executor =
            Executors.newFixedThreadPool(
                    Math.max(1, Runtime.getRuntime().availableProcessors()));

    /**
     * Protected and not final, so subclasses may replace it; cancel reads it once into a local
     * before its null check.
     */
    protected CompletionSignal completionSignal;
    /**
     * Raw stream from the last successful openSource, kept unwrapped so that cleanup closes the
     * source itself.
     */
    private InputStream inputStream;
    private final Context context;
    private final EventSink eventSink;
    private final BitmapRequestTracker tracker;
    private final BitmapRequest request;
    private final RequestListener requestListener;
    private final TechEventsAgent statsTracker;

    public BitmapLoader(Context context,
                        EventSink eventSink,
                        BitmapRequestTracker tracker,
                        BitmapRequest request,
                        RequestListener requestListener,
                        TechEventsAgent statsTracker) {
        this.context = context;
        this.eventSink = eventSink;
        this.tracker = tracker;
        this.request = request;
        this.requestListener = requestListener;
        this.statsTracker = statsTracker;
        completionSignal = new CompletionSignal();
    }

    private void openStream() throws Exception {
        inputStream = openSource(request);
    }

    private void closeStream() {
        IoUtils.closeSilently(inputStream);
        // Cleared after closing, so a cleanup that runs after the close sees null and schedules
        // nothing.
        inputStream = null;
    }

    public Context getContext() {
        return context;
    }

    protected InputStream wrapInputStream(InputStream stream) throws IOException {
        return stream;
    }

    /**
     * Open input stream to read data
     *
     * @param request bitmap request to load
     * @return input stream to read data
     * @throws Exception if the source cannot be opened
     */
    protected abstract InputStream openSource(BitmapRequest request)
            throws Exception;

    public InputStream loadData() throws Exception {
        if (DebugFlags.VERBOSE) {
            AppLog.verbose(TAG, "loadData: " + request);
        }

        // With crop enabled the open is tried up to five times, otherwise once. With five
        // OutOfMemoryErrors in a row, Sorted is posted once, the thread sleeps 300 ms after tries
        // 1 to 4 (1.2 s in total), and then the final IOException is thrown.
        int tries = 1;
        boolean isCrop = request.isPreviewCropEnabled();
        if (isCrop) {
            tries = 5;
        }
        // triesLeft counts the attempts made so far, running from 1 up to tries.
        for (int triesLeft = 1; triesLeft <= tries; triesLeft++) {
            try {
                openStream();
                // A null from openSource becomes an IOException, which is neither of the caught
                // types, so it leaves the method at once with no retry.
                if (inputStream == null) {
                    throw new IOException("null inputStream");
                }
                return wrapInputStream(inputStream);
            } catch (OutOfMemoryError e) {
                AppLog.warning(TAG, "OOM while load bitmap. Tries = " + triesLeft);
                // Posted on the first failure only, not on every retry.
                if (triesLeft == 1) {
                    eventSink.post(new Events.Sorted());
                }

                // The bound is 5 rather than tries, so the fifth crop attempt has no wait after
                // it, while a single non-crop attempt still waits once before the throw.
                if (triesLeft < 5) {
                    // Wait before the next attempt.
                    SystemClock.sleep(300);
                }
            } catch (NotFoundException e) {
                // A missing source asks for the local copy at the request's remote path to be
                // deleted and stops retrying; leaving the loop then throws the same IOException as
                // the OOM case.
                statsTracker.reportEvent("preview_not_found");
                List<FilePath> paths = Collections.singletonList(FilePath.of(request.getRemotePath()));
                DeleteFileLocallyByPathCommandRequest cmd = new DeleteFileLocallyByPathCommandRequest(paths);
                requestListener.onRequest(cmd);
                break;
            }
        }
        // Reached only when every try hit OutOfMemoryError or a NotFoundException broke the loop;
        // other exceptions from openSource or wrapInputStream propagate unchanged.
        throw new IOException("all attempts avoid OOM failed");
    }

    public BitmapRequest getRequest() {
        return request;
    }

    public void cleanup() {
        if (DebugFlags.VERBOSE) {
            AppLog.verbose(TAG, "cleanup: " + request);
        }
        // The close is posted to the shared pool, so this returns without blocking on the stream;
        // the field itself is read here on the caller's thread.
        if (inputStream != null) {
            executor.execute(this::closeStream);
        }
    }

    public void cancel() {
        // Read once so that the null check and the signal act on the same object even if the field
        // changes meanwhile.
        final CompletionSignal completion = completionSignal;
        if (DebugFlags.VERBOSE) {
            AppLog.verbose("BitmapLoader", "cancel: " + request + ", hasSignal: " + (completion != null));
        }
        // Waiters are signalled first, then the stream close is scheduled, and the tracker hears
        // of the cancel last.
        if (completion != null) {
            completion.signal();
        }
        cleanup();
        tracker.onCancelled(request);
    }
}
