/*
 * Routes each submitted request to the ServiceConfig registered for its class and runs a command
 * for it on that config's executor. submit first records the request in RequestTracker. It then
 * either looks up the handler at once or, if the SchedulerSource future is not yet complete,
 * defers the lookup to AppExecutors.seldomExecutor. Requests mapped to ServiceConfig.DEFAULT are
 * finished immediately without running anything. Each stage reports a tech event
 * (command_received, command_started, command_ended or command_stub) carrying the same base
 * attributes, and the tracker hears that the request finished once execute returns.
 */
package ru.yandex.blackwolf.service;

import android.os.SystemClock;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.util.AppExecutors;

@Singleton
public class CommandExecutor {
    private final ListenableFuture<SchedulerSource> registryFuture;
    private final RequestTracker requestTracker;
    private final TechEventsAgent statsReporter;

    @Inject
    public CommandExecutor(ListenableFuture<SchedulerSource> registryFuture,
                           RequestTracker requestTracker,
                           TechEventsAgent statsReporter) {
        this.registryFuture = registryFuture;
        this.requestTracker = requestTracker;
        this.statsReporter = statsReporter;
    }

    /**
     * Builds a fresh map on each call so executeCommand can add execute_time to its own copy.
     * thread_name is the thread calling this method, and caller_thread_name is the thread that
     * called submit.
     */
    private Map<String, Object> createEventParams(CommandRequest request, String parentThreadName) {
        Map<String, Object> attrs = new HashMap<>(5);
        attrs.put("request_name", request.getClassName());
        attrs.put("caller_thread_name", parentThreadName);
        attrs.put("thread_name", Thread.currentThread().getName());
        attrs.put("numerical_order", request.getId());
        return attrs;
    }

    private void executeCommand(
            ServiceConfig handler,
            String rName,
            CommandRequest request,
            String parentThreadName,
            long startTimestamp
    ) {
        // The command is obtained from the config's factory on every run and is not cached here.
        final Command command = handler.factory.get();
        final String currentCommandName = command.getClass().getName();

        if (DebugFlags.VERBOSE) {
            AppLog.verbose("CommandExecutor", "execute command: "
                    + currentCommandName + " for " + rName);
        }

        statsReporter.reportEvent("command_started", createEventParams(request, parentThreadName));

        // Work time runs from here to completion, and wait time runs from startTimestamp, taken in
        // submitCommand, to here. For example, received at 1000 ms uptime, started at 1040 and
        // done at 1100 gives a wait of 40 ms and work of 60 ms.
        final long execStartTimestamp = SystemClock.uptimeMillis();
        final Thread thread = Thread.currentThread();
        final String threadName = thread.getName();
        try {
            // While the command runs, the thread's name becomes its own name plus ':' and the
            // command class name. The finally block restores the name even if execute throws, so
            // later work on the same thread sees the original name.
            thread.setName(threadName + ":" + currentCommandName);
            invokeCommand(request, command);
        } finally {
            thread.setName(threadName);
        }
        final long doneTimestamp = SystemClock.uptimeMillis();
        final long commandExecError = doneTimestamp - execStartTimestamp;

        if (DebugFlags.VERBOSE) {
            AppLog.verbose("CommandExecutor", "done command: work time = "
                    + currentCommandName + ", " + commandExecError + " ms"
                    + ", wait time " + (execStartTimestamp - startTimestamp) + " ms"
                    + " for " + rName);
        }

        final Map<String, Object> attrs = createEventParams(request, parentThreadName);
        attrs.put("execute_time", commandExecError);
        statsReporter.reportEvent("command_ended", attrs);
    }

    private void invokeCommand(CommandRequest request, Command cmd) {
        runCommand(request, cmd);
    }

    private void submitCommand(CommandRequest request) {
        // Reached only once registryFuture is complete, either directly from submit or from its
        // listener, so getUnchecked does not block here.
        final SchedulerSource findScheduler = Futures.getUnchecked(registryFuture);
        final ServiceConfig handler = findScheduler.findScheduler(request);
        if (handler == null) {
            throw new IllegalArgumentException("unknown request " + request);
        }
        final String rName = request.getClassName();

        if (DebugFlags.VERBOSE) {
            AppLog.verbose("CommandExecutor", "start command: " + rName);
        }

        final String parentThreadName = Thread.currentThread().getName();
        // Identity comparison: only the DEFAULT instance itself is a stub, and for it the request
        // is marked finished right away and nothing runs.
        if (handler == ServiceConfig.DEFAULT) {
            requestTracker.onRequestFinished(request);
            Map<String, Object> params = createEventParams(request, parentThreadName);
            statsReporter.reportEvent("command_stub", params);
            return;
        }

        final long startTimestamp = SystemClock.uptimeMillis();
        statsReporter.reportEvent("command_received", createEventParams(request, parentThreadName));

        handler.executor.execute(() -> executeCommand(
                handler, rName, request, parentThreadName, startTimestamp));
    }

    /**
     * Marks the request finished on the executor thread after execute returns, which can trigger
     * RequestTracker's idle callback.
     */
    private void runCommand(CommandRequest request, Command command) {
        command.execute(request);
        requestTracker.onRequestFinished(request);
    }

    private void submitWhenReady(CommandRequest request) {
        submitCommand(request);
    }

    /*package*/ String describeActive() {
        return requestTracker.describeActive();
    }

    public void submit(CommandRequest request) {
        requestTracker.onRequestStarted(request);

        if (registryFuture.isDone()) {
            submitCommand(request);
        } else {
            // The listener runs on seldomExecutor after the future completes; the request has
            // already been counted as started above.
            registryFuture.addListener(() -> submitWhenReady(request), AppExecutors.seldomExecutor);
        }
    }
}
