/*
 * Rejection policy that drops rejected tasks without throwing. It only writes a warning under the
 * given tag when DebugFlags.REJECTION_LOGGING is on.
 */
package ru.yandex.blackwolf.util;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

public class LoggingRejectionHandler implements RejectedExecutionHandler {
    private final String tag;

    public LoggingRejectionHandler(String tag) {
        this.tag = tag;
    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        if (DebugFlags.REJECTION_LOGGING) {
            AppLog.w(tag, "Task " + runnable.toString() + " rejected from " + threadPoolExecutor.toString());
        }
    }
}
