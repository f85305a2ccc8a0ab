/*
 * A started service that keeps widget-wide watchers alive for as long as at least one widget id
 * exists. onStartCommand hands each incoming intent to the action handler, except the
 * battery-check action and a null intent. It stops the service when no widgets remain. On the
 * first start with widgets it creates the connectivity, screen, time and battery watchers and
 * subscribes to every widget informer provider. onDestroy undoes that setup, but only if it
 * happened. Connectivity changes come back through the same handler as an update-informers
 * request.
 */
package ru.yandex.searchlib.widget.ext;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.informers.InformersProvider;
import ru.yandex.searchlib.util.ArrayUtils;
import ru.yandex.searchlib.widget.WidgetInformersProvider;
import ru.yandex.searchlib.widget.ext.compat.WidgetActionHandler;

public class WidgetService extends Service implements WidgetInformersProvider.OnChangedListener,
        ConnectivityWatcher.ConnectivityListener {

    /**
     * Lifecycle flag: onStartCommand moves it from INITIAL to STARTED and onDestroy from STARTED
     * to FINISHED. The watcher fields are non-null only while it is STARTED, and setup runs at
     * most once per service instance.
     */
    private static final int STATE_INITIAL = 0;
    private static final int STATE_STARTED = 1;
    private static final int STATE_FINISHED = 2;

    private int state = STATE_INITIAL;

    private WidgetActionHandler actionHandler;
    private ScreenWatcher screenWatcher;
    private TimeWatcher timeWatcher;
    private ConnectivityWatcher connectivityWatcher;
    private BroadcastReceiverBatteryWatcher batteryWatcher;

    @Override
    public final void onConnectivityChanged() {
        // A synthetic intent carrying the update-informers action lets a connectivity change take
        // the same handler path as an externally sent update request.
        actionHandler.handleAction(this, new Intent("ru.yandex.searchlib.widget.REQUEST_UPDATE_INFORMERS"), null);
    }

    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        // Binding is not offered, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate();
        // Created here so that it exists before any onStartCommand or connectivity callback
        // dereferences it.
        actionHandler = WidgetActionHandler.create(this);
    }

    @Override
    public void onDestroy() {
        // The guard matters because a service stopped before any setup, for example at a first
        // start with no widgets, still has null watchers, and the teardown calls would throw.
        if (state == STATE_STARTED) {
            state = STATE_FINISHED;
            screenWatcher.unregister(this);
            screenWatcher = null;

            timeWatcher.stop(this);
            timeWatcher = null;

            batteryWatcher.stop(this);
            batteryWatcher = null;

            ConnectivityWatcher.detach(this, connectivityWatcher);
            connectivityWatcher = null;

            // Clears the listener that onStartCommand registered on each widget informer provider.
            for (InformersProvider informersProvider : SearchLibInternalCommon.getInformersProviders()) {
                if (informersProvider instanceof WidgetInformersProvider) {
                    ((WidgetInformersProvider) informersProvider).setOnChangedListener(this, null);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SearchLibInternalCommon.logIntent("WidgetService", "onStartCommand", intent);
        super.onStartCommand(intent, flags, startId);

        // The intent is null when the system recreates this sticky service, so the action stays
        // null and nothing is forwarded.
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        boolean actionCheckBatteryWatcher =
                "ru.yandex.searchlib.widget.ext.WidgetService.action.CHECK_BATTERY_WATCHER".equals(action);
        // The battery-check action is consumed by this service and is never passed to the handler.
        if (intent != null && !actionCheckBatteryWatcher) {
            actionHandler.handleAction(this, intent, null);
        }
        final int[] appWidgetIds = WidgetUtils.getAllWidgetIds(this);
        // With no widgets placed, the service stops and asks not to be recreated, and no watchers
        // are created.
        if (ArrayUtils.isEmpty(appWidgetIds)) {
            stopSelf();
            return START_NOT_STICKY;
        } else {
            // Later starts skip this block and only reach the battery check below.
            if (state == STATE_INITIAL) {
                state = STATE_STARTED;

                connectivityWatcher = ConnectivityWatcher.create(this);

                screenWatcher = new ScreenWatcher();
                timeWatcher = TimeWatcher.create();
                batteryWatcher = new BroadcastReceiverBatteryWatcher();

                // Listeners are attached before registration, so the battery and connectivity
                // watchers are already attached once the screen watcher is registered.
                screenWatcher.addListener(batteryWatcher);
                screenWatcher.addListener(connectivityWatcher);

                screenWatcher.register(this);

                timeWatcher.start(this);

                for (InformersProvider informersProvider : SearchLibInternalCommon.getInformersProviders()) {
                    if (informersProvider instanceof WidgetInformersProvider) {
                        ((WidgetInformersProvider) informersProvider).setOnChangedListener(this, this);
                    }
                }
            }
            // The battery watcher only runs while some widget shows the battery element
            if ("ru.yandex.searchlib.widget.ext.WidgetService.action.CHECK_BATTERY_WATCHER".equals(action)) {
                if (WidgetPreferences.containsElementForIds(this, appWidgetIds, "Battery")) {
                    batteryWatcher.start(getApplicationContext());
                } else {
                    batteryWatcher.stop(getApplicationContext());
                }
            }
            // Sticky, so the system may restart the service later with a null intent.
            return START_STICKY;
        }
    }
}
