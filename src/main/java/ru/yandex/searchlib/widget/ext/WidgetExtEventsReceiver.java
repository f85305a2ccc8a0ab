/*
 * Receives widget and informer broadcasts and routes each known action to one
 * WidgetExtEventsHandler method. The actions cover battery updates, informer update start, cancel
 * and completion, per-widget update requests, and standby bucket updates. The handler is created
 * on first use and reused for later broadcasts delivered to the same receiver instance. Null
 * intents, null actions and unrecognised actions are ignored.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.widget.ext.compat.WidgetExtEventsHandler;

public class WidgetExtEventsReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "[SL:WidgetExtEventsReceiver]";

    /**
     * Set only by getEventsHandler, from the context of the first broadcast that needs it.
     */
    private WidgetExtEventsHandler eventsHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);
        SearchLibInternalCommon.logIntent("WidgetExtEventsReceiver", "onReceive", intent);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Log.suppressLogging2(LOG_TAG, "onReceive: " + action);
        if (action == null) {
            return;
        }
        switch (action) {
            case "ru.yandex.searchlib.widget.UPDATE_BATTERY":
                getEventsHandler(context).updateBattery(context);
                return;
            case "ru.yandex.searchlib.informers.INFORMERS_UPDATE_STARTED":
                getEventsHandler(context).notifyInformersStarted(context);
                return;
            case "ru.yandex.searchlib.informers.INFORMERS_UPDATE_CANCELLED":
                getEventsHandler(context).cancelInformersUpdate(context);
                return;
            case "ru.yandex.searchlib.informers.INFORMERS_UPDATED":
                getEventsHandler(context).updateInformers(context);
                return;
            case "ru.yandex.searchlib.widget.REQUEST_UPDATE_INFORMERS": {
                // Only this action reads a widget id from the intent, through WidgetIntentHelper;
                // the other actions pass just the context.
                int id = WidgetIntentHelper.getWidgetId(intent);
                getEventsHandler(context).requestInformersUpdate(context, id);
                return;
            }
            case "ru.yandex.searchlib.widget.UPDATE_STANDBY_BUCKET":
                getEventsHandler(context).updateStandbyBucket(context);
                return;
        }
    }

    private WidgetExtEventsHandler getEventsHandler(Context context) {
        if (eventsHandler == null) {
            eventsHandler = WidgetExtEventsHandler.create(context);
        }
        return eventsHandler;
    }
}
