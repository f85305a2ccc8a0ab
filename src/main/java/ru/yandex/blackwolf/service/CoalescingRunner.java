/*
 * Collapses drain calls that arrive while the task is running into one further run by the thread
 * already running it.
 */
package ru.yandex.blackwolf.service;

import java.util.concurrent.atomic.AtomicInteger;

public class CoalescingRunner {

    private final AtomicInteger pendingCount = new AtomicInteger();
    private final Runnable task;

    public CoalescingRunner(Runnable task) {
        this.task = task;
    }

    public void drain() {
        while (true) {
            int latestRequestedCount = pendingCount.incrementAndGet();
            if (latestRequestedCount == 1) {
                task.run();
                // A result of 1 means no drain arrived during the run; a result of 3, for example,
                // means two arrived, so the loop runs the task once more.
                if (pendingCount.getAndSet(0) == 1) {
                    break;
                }
            } else {
                break;
            }
        }
    }

    public boolean hasPending() {
        return pendingCount.get() > 1;
    }

}
