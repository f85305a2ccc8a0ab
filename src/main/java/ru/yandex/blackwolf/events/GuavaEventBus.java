/*
 * Posts events and handles subscriber registration through a Guava AsyncEventBus. By default its
 * executor runs each delivery on the Android main thread. Subscriber exceptions are passed to the
 * default uncaught exception handler. Unregistering a subscriber that Guava does not know is
 * logged rather than thrown.
 */
package ru.yandex.blackwolf.events;

import android.os.Handler;
import android.os.Looper;

import com.google.common.eventbus.AsyncEventBus;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.SubscriberExceptionContext;

import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.Diagnostics;

/**
 * Guava-based inter-component event dispatcher.
 */
@Singleton
public class GuavaEventBus implements EventSink, EventRegistrar {
    private final EventBus eventBus;
    private final Diagnostics errorReporter;

    /**
     * Accepts any executor for deliveries; the injected constructor supplies the main-thread one.
     */
    GuavaEventBus(Executor executor, Diagnostics errorReporter) {
        this.eventBus = new AsyncEventBus(executor, GuavaEventBus::handleSubscriberException);
        this.errorReporter = errorReporter;
    }

    @Inject
    public GuavaEventBus(Diagnostics errorReporter) {
        this(new MainThreadExecutor(), errorReporter);
    }

    /**
     * Guava invokes this when a subscriber throws. The throwable goes to the handler of whichever
     * thread ran the subscriber, so the failure is not dropped silently.
     */
    private static void handleSubscriberException(Throwable throwable, SubscriberExceptionContext context) {
        Thread currentThread = Thread.currentThread();
        currentThread.getDefaultUncaughtExceptionHandler().uncaughtException(currentThread, throwable);
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Thread mainThread = Looper.getMainLooper().getThread();

        @Override
        public void execute(Runnable command) {
            // Because the command runs inline on the main thread, a post made there delivers to
            // subscribers before post returns. From any other thread, delivery happens later in
            // the main queue.
            Thread sender = Thread.currentThread();

            if (sender == mainThread) {
                // Run immediately if we are in the main thread.
                command.run();
            } else {
                // Post to the main thread's queue.
                mainHandler.post(command);
            }
        }
    }

    @Override
    public void post(Event event) {
        // Only the event's class is logged, and only when the debug flag is on.
        if (DebugFlags.eventLogging) {
            AppLog.verbose("GuavaEventBus", "send( " + event.getClass() + ")");
        }
        eventBus.post(event);
    }

    @Override
    public void register(EventSubscriber subscriber) {
        eventBus.register(subscriber);
    }

    @Override
    public void unregister(EventSubscriber subscriber) {
        try {
            // Guava throws IllegalArgumentException for a subscriber that was never registered or
            // was already removed. That case is reported to diagnostics so callers can unregister
            // without checking.
            eventBus.unregister(subscriber);
        } catch (IllegalArgumentException e) {
            errorReporter.logError("missing_event_subscriber", e);
        }
    }
}
