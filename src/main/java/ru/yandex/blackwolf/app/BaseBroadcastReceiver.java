/*
 * Gives broadcast receivers a shared entry point. Each broadcast is logged in debug builds, and
 * then the receiver resolves the component locator and asks the subclass, through shouldHandle,
 * whether to accept it. An accepted broadcast is reported to analytics and then passed to
 * handleIntent. Acceptance is remembered per receiver instance, so later broadcasts to the same
 * instance skip the locator lookup.
 */
package ru.yandex.blackwolf.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.CollectionUtils2;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    /**
     * Shared by all receiver instances; only the value modulo 1000 is reported, so the order
     * number runs 1, 2, …, 999, 0, 1 and so on.
     */
    private static final AtomicLong ORDER_COUNTER = new AtomicLong();

    private boolean handled;


    @Inject
    AnalyticsAgent statsReporter;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("BaseBroadcastReceiver", "onReceive " + intent);
        }

        if (!initialize(context)) {
            return;
        }
        logReceive(intent);
        handleIntent(intent);
    }

    /**
     * Returns false when getInjector throws IllegalStateException or when shouldHandle declines. A
     * null locator, which getInjector returns on the main thread before setup, is passed to
     * shouldHandle unchanged.
     */
    private boolean initialize(Context context) {
        if (handled) {
            return true;
        }
        try {
            ComponentLocator injector = InjectorHolder.getInjector(context);
            handled = shouldHandle(injector);
        } catch (IllegalStateException e) {
            AppLog.error("BaseBroadcastReceiver", "onReceive: ", e);
        }
        return handled;
    }

    private void logReceive(Intent intent) {
        String intentAction = intent.getAction();
        // statsReporter must already be set, for example through StatsInjector.injectStats. The
        // event carries the class name, the cyclic order number and the action, with "none"
        // reported for a null action.
        statsReporter.logEvent("receiver", CollectionUtils2.mapOf(
            "name", getClass().getName(),
            "numerical_order", String.valueOf(ORDER_COUNTER.incrementAndGet() % 1000),
            "intent_action", intentAction == null ? "none" : intentAction
        ));
    }

    protected abstract void handleIntent(Intent intent);

    /**
     * Receives the resolved locator, which may be null; returning true marks this instance as
     * handled for every later broadcast it gets.
     */
    protected abstract boolean shouldHandle(ComponentLocator injector);
}
