/*
 * Uncaught-exception handler that logs the crash, reports it through the reporter, and then hands
 * it on to the handler it replaced.
 */
package com.yandex.pass.account;

import androidx.annotation.NonNull;

import com.yandex.metrica.IReporterInternal;

public class MetricaExceptionHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;
    public IReporterInternal metricaReporter;

    public MetricaExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler, IReporterInternal metricaReporter) {
        this.defaultHandler = defaultHandler;
        this.metricaReporter = metricaReporter;
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable exception) {
        Logger2.logError("uncaughtException: thread=" + thread, exception);
        // A failure while reporting is logged and swallowed, so the previous handler still
        // receives the original exception.
        try {
            metricaReporter.reportUnhandledException(exception);
        } catch (Throwable reportingException) {
            Logger2.logWarning("uncaughtException: exception caught while sending exception to metrica", reportingException);
        }
        defaultHandler.uncaughtException(thread, exception);
    }
}
