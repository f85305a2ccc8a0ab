/*
 * On devices without JobScheduler, this starts the battery-watcher check action before the shared
 * handling for APPWIDGET_UPDATE, PREFS_CHANGED, UPDATE_BATTERY and APPWIDGET_UPDATE_OPTIONS. A
 * null action returns false before reaching the base handler, so the completion callback is not
 * run in that case.
 */
package ru.yandex.searchlib.widget.ext.compat;

import android.content.Context;
import android.content.Intent;

import ru.yandex.searchlib.util.Log;

public class WidgetActionHandlerApi15 extends WidgetActionHandler {

    protected WidgetActionHandlerApi15() {
        super("[SL:WidgetActionHandlerApi15]");
    }

    @Override
    public final boolean handleAction(Context context, Intent intent,
                                      Runnable actionCompletedCallback) {
        String action = intent.getAction();

        if (action == null) {
            Log.forceDebugLog("[SL:WidgetActionHandlerApi15]", "null action");
            return false;
        }

        switch (action) {
            case "ru.yandex.searchlib.widget.APPWIDGET_UPDATE":
            case "ru.yandex.searchlib.widget.PREFS_CHANGED":
            case "ru.yandex.searchlib.widget.UPDATE_BATTERY":
            case "ru.yandex.searchlib.widget.APPWIDGET_UPDATE_OPTIONS":
                WidgetActionStarterHelper.startActionByName(context,
                        "ru.yandex.searchlib.widget.ext.WidgetService.action.CHECK_BATTERY_WATCHER");
                break;
        }

        return super.handleAction(context, intent, actionCompletedCallback);
    }

}
