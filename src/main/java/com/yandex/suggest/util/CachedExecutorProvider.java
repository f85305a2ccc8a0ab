/*
 * Lazily creates one cached thread pool and keeps it in a static field, so every provider instance
 * hands out the same pool; getExecutor returns it typed as a plain Executor.
 */
package com.yandex.suggest.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedExecutorProvider {

    private static volatile ExecutorService executor;
    private static final Object lock = new Object();

    public ExecutorService getExecutorService() {
        // Double-checked locking: once the pool exists, the volatile read skips the lock.
        if (executor == null) {
            synchronized (lock) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }

        return executor;
    }

    public Executor getExecutor() {
        return getExecutorService();
    }
}
