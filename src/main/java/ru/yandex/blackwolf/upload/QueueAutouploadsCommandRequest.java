/*
 * Request with two flags, queued and started, that are held in AtomicBoolean so they can be set
 * and read from different threads. Nothing here clears a flag once it has been set.
 */
package ru.yandex.blackwolf.upload;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.yandex.blackwolf.service.CommandRequest;

public class QueueAutouploadsCommandRequest extends CommandRequest {
    private final AtomicBoolean queued = new AtomicBoolean();

    private final AtomicBoolean started = new AtomicBoolean();

    public void markQueued() {
        queued.set(true);
    }

    public void markStarted() {
        started.set(true);
    }

    public boolean isQueued() {
        return queued.get();
    }

    public boolean isStarted() {
        return started.get();
    }
}
