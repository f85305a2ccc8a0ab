/*
 * Base AppWidgetProvider that passes widget lifecycle callbacks to a WidgetExtEventsHandler,
 * created lazily and shared by all callbacks through getEventsHandler. On enable it also registers
 * an entry point for the widget's provider with the clid manager. On update it first stores
 * element groups for instances that are not yet initialized, and only then notifies the handler.
 * On package replacement it calls updateWidgets with the ids from the subclass's getWidgetIds.
 * Other actions go to the platform dispatch, and any exception from it is logged instead of
 * propagated.
 */
package ru.yandex.searchlib.widget.ext;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.common.clid.AppEntryPoint;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.CollectionUtils;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.widget.WidgetInfoProvider;
import ru.yandex.searchlib.widget.ext.compat.WidgetExtEventsHandler;

abstract class BaseWidgetExt extends AppWidgetProvider {

    protected abstract String getLogTag();

    protected abstract int[] getWidgetIds(Context context);

    /**
     * Created on first use by getEventsHandler and reused for later callbacks on this provider
     * instance.
     */
    private WidgetExtEventsHandler eventsHandler;

    protected void updateWidgets(Context context) {
        getEventsHandler(context).onAppWidgetsUpdated(context, getWidgetIds(context));
    }

    protected WidgetExtEventsHandler getEventsHandler(Context context) {
        if (eventsHandler == null) {
            eventsHandler = WidgetExtEventsHandler.create(context);
        }
        return eventsHandler;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // The returned handler is discarded; the call only makes sure it exists before the static
        // updateWidgetOptions runs.
        getEventsHandler(context);
        WidgetExtEventsHandler.updateWidgetOptions(context, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        getEventsHandler(context).onAppWidgetsDeleted(context, appWidgetIds);
    }

    /**
     * Перед удалением последнего инстанса этого виджета, вызовется метод onDeleted.
     * @param context Context
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        getEventsHandler(context).onWidgetDisabled(context, getClass());
    }

    /**
     * При вызове метода onEnabled, другие виджеты уже могут оставаться на экране.
     * @param context Context
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        getEventsHandler(context).onWidgetEnabled(context, getClass());

        // An InterruptedException from the lookup or registration is swallowed, so enabling still
        // completes after the handler has been told.
        try {
            WidgetInfoProvider provider = WidgetUtils.getProviderByName(getClass().getName());
            AppEntryPoint entryPoint = AppEntryPoint.forWidget(provider.getProviderClass().getCanonicalName(),  0);
            SearchLibInternalCommon.getClidManager().register(entryPoint);
        } catch (InterruptedException ignored) {
            // ignore
        }
    }

    /**
     * После обновления приложения виджеты обновляются заново,
     * остальные действия обрабатываются стандартно.
     * @param context Context
     * @param intent  Intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action returns before any dispatch, so neither updateWidgets
        // nor the platform callbacks run for it.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Log.suppressLogging2(getLogTag(), "onReceive: " + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            // After the app's package is replaced, updateWidgets is called, which subclasses may
            // extend; the base dispatch is skipped for this action.
            case Intent.ACTION_MY_PACKAGE_REPLACED:
                updateWidgets(context);
                break;
            default:
                // The platform dispatch calls onUpdate, onDeleted, onEnabled and the other
                // callbacks, so an exception from any of them is caught and logged here.
                try {
                    super.onReceive(context, intent);
                } catch (Exception e) {
                    Log.suppressLogging(getLogTag(), "Error while process action " + action, e);
                }
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Stays null until the first uninitialized id is found, so no list is allocated when every
        // instance is already initialized.
        List<Integer> appWidgetIdsToUpdate = null;

        // собираем экземпляры нужного класса виджета, которые ещё не проинициализированы
        for (int id: appWidgetIds) {
            if (!WidgetPreferences.isInitialized(context, id)) {
                if (appWidgetIdsToUpdate == null) {
                    appWidgetIdsToUpdate = new ArrayList<>();
                }
                appWidgetIdsToUpdate.add(id);
            }
        }

        if (!CollectionUtils.isEmpty(appWidgetIdsToUpdate)) {
            // Looked up by canonical name here and by getName in onEnabled; for a top-level class
            // the two names are the same.
            WidgetInfoProvider provider = WidgetUtils.getProviderByName(
                    getClass().getCanonicalName());
            updateWidgetsForProvider(context, provider, appWidgetIdsToUpdate);
        }

        // The handler receives every id passed in, not only the ones that were just initialized.
        getEventsHandler(context).onAppWidgetsChanged(context, appWidgetIds);

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private void updateWidgetsForProvider(Context context, WidgetInfoProvider provider,
            List<Integer> ids) {
        for (Integer id : ids) {
            updateWidgetInfo(context, provider, id);
        }
    }

    /**
     * Only a WidgetExtInfoProvider carries an element config; for any other provider the
     * preferences stay untouched. Each group is stored under its index: groups [[a, b], [c]] write
     * [a, b] as row 0 and [c] as row 1 for this widget id.
     */
    protected void updateWidgetInfo(Context context, WidgetInfoProvider provider, int widgetId) {
        if (!(provider instanceof WidgetExtInfoProvider)) {
            return;
        }
        WidgetExtInfoProvider extInfoProvider = (WidgetExtInfoProvider) provider;
        java.util.List<java.util.List<String>> lines =
                extInfoProvider.getConfig().getElementGroups();
        for (int i = 0; i < lines.size(); ++i) {
            WidgetPreferences.setElements(context, lines.get(i), i, widgetId);
        }
    }

}
