/*
 * Lazily builds one process-wide WidgetActionStarter, choosing between a JobScheduler-based
 * variant and a WidgetService-based variant, and defines both. The job variant runs two actions
 * inline through WidgetActionHandler and schedules every other action as a job. The service
 * variant forwards every intent to WidgetService. Both extend BaseWidgetActionStarter and add
 * their own teardown on top of its cancelInformersUpdate.
 */
package ru.yandex.searchlib.widget.ext.compat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.Utils;
import ru.yandex.searchlib.widget.ext.WidgetJobService;
import ru.yandex.searchlib.widget.ext.WidgetService;

@SuppressLint("LongLogTag")
public class WidgetActionStarterProvider {
    private static volatile WidgetActionStarter instance;
    private static final Object lock = new Object();

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock, and the second
     * null check inside the lock stops two racing first callers from both creating a starter. The
     * variant is chosen with the first caller's context and is never revisited.
     */
    public static WidgetActionStarter getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    if (Utils.isJobSchedulerSupported(context)) {
                        instance = new WidgetActionStarterApi21();
                    } else {
                        instance = new WidgetActionStarterApi15();
                    }
                }
            }
        }

        return instance;
    }

    @TargetApi(21)
    static class WidgetActionStarterApi21 extends BaseWidgetActionStarter {

        WidgetActionStarterApi21() {
            super("[SL:WidgetActionStarterApi21]");
        }

        @Override
        public final void start(Context context, Intent intent) {
            // Intents with no action are dropped, which also keeps the string switch below from
            // throwing on a null.
            if (intent.getAction() == null) {
                return;
            }

            // APPWIDGET_UPDATE and CANCEL_INFORMERS_UPDATE are handled immediately and never
            // scheduled. REQUEST_UPDATE_INFORMERS first runs the deep link check and then goes on
            // to scheduling like any other action.
            switch (intent.getAction()) {
                case "ru.yandex.searchlib.widget.APPWIDGET_UPDATE":
                case "ru.yandex.searchlib.widget.CANCEL_INFORMERS_UPDATE":
                    WidgetActionHandler.create(context).handleAction(context, intent, null);
                    return;
                case "ru.yandex.searchlib.widget.REQUEST_UPDATE_INFORMERS":
                    WidgetActionStarterHelper.openDeepLinkIfSupported(context);
                    break;
            }

            WidgetJobService.scheduleJob(context, intent);
        }

        @Override
        public final void cancelInformersUpdate(Context context) {
            super.cancelInformersUpdate(context);
            WidgetJobService.cancelAllJobs(context);
            // The standby-bucket request, which onWidgetEnabled queues with a delay, is cancelled
            // by matching its action.
            cancel(context, new Intent("ru.yandex.searchlib.widget.UPDATE_STANDBY_BUCKET"));
        }
    }

    static class WidgetActionStarterApi15 extends BaseWidgetActionStarter {
        WidgetActionStarterApi15() {
            super("[SL:WidgetActionStarterApi21]");
        }

        @Override
        public final void start(Context context, Intent intent) {
            // Any exception from startService is reported to the metrica logger and swallowed, so
            // the request is lost without the caller being told.
            try {
                context.startService(createComponentIntent(context, intent, WidgetService.class));
            } catch (Exception e) {
                SearchLibInternalCommon.getMetricaLogger().reportError("Exception in start in WidgetActionStarterApi15", e);
            }
        }

        @Override
        public final void cancelInformersUpdate(Context context) {
            super.cancelInformersUpdate(context);
            context.stopService(new Intent(context, WidgetService.class));
        }
    }
}
