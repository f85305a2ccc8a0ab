package ru.yandex.blackwolf.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Collects tasks and hands them to the base executor in one batch, delay ms after the first task
 * of the batch came in. A task that finds the queue full goes to the rejection handler.
 */
public class ThrottledExecutor implements Executor {

    public interface RejectionHandler {
        void reject(Runnable runnable);
    }

    private static final int QUEUE_LIMIT = 1000;

    private final Executor base;
    private final long delay;
    private final RejectionHandler onReject;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> queue = new ArrayList<>();
    private boolean scheduled;

    public ThrottledExecutor(Executor base, long delay, RejectionHandler onReject) {
        this.base = base;
        this.delay = delay;
        this.onReject = onReject;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        synchronized (queue) {
            if (queue.size() >= QUEUE_LIMIT) {
                onReject.reject(command);
                return;
            }
            queue.add(command);
            if (scheduled) {
                return;
            }
            scheduled = true;
        }
        handler.postDelayed(() -> base.execute(this::drain), delay);
    }

    private void drain() {
        List<Runnable> batch;
        synchronized (queue) {
            batch = new ArrayList<>(queue);
            queue.clear();
            scheduled = false;
        }
        for (Runnable task : batch) {
            task.run();
        }
    }
}
