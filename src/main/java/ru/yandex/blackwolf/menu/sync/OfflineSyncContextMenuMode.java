/*
 * Offline sync menu mode: it writes the chosen mode to the user's SyncSettings, then requests an
 * offline sync command and a download command, and finally tells the listener.
 */
package ru.yandex.blackwolf.menu.sync;

import android.content.Context;

import com.yandex.disk.syns.SyncSettings;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.download.DownloadCommandRequest;
import ru.yandex.blackwolf.offline.OfflineSyncCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;

public class OfflineSyncContextMenuMode extends BaseSyncContextMenuMode {
    private SyncSettings syncSettings;

    public OfflineSyncContextMenuMode(Context context, RequestListener syncService,
                                      BaseSyncContextMenuMode.Listener listener) {
        super(context, syncService, listener);
        // The settings object is fetched once, from the user component of the application that
        // owns the context.
        syncSettings = DiskApplication.getApplication(context).getUserComponent().getSyncPolicy();
    }

    @Override
    protected String getWifiOnlyLabel() {
        // This name and the two below are the analytics event names that updateLabel reports.
        return "offline_sync_wifi_only";
    }

    @Override
    protected void setSyncEnabled(boolean enabled) {
        syncSettings.setSyncEnabled(enabled);
    }

    @Override
    protected String getAnyNetworkLabel() {
        return "offline_sync_any_network";
    }

    @Override
    protected String getOffLabel() {
        return "offline_sync_off";
    }

    @Override
    protected void applySelection(int selectedItemId) {
        // Runs on the executor thread; both the enable flag and the wifi flag are written before
        // the two requests are sent.
        setSyncState(selectedItemId);
        syncSettings.setWifiOnly(isWifiOnly(selectedItemId));
        syncService.onRequest(new OfflineSyncCommandRequest());
        syncService.onRequest(new DownloadCommandRequest());

        // listener is null after detach(), in which case nobody is told.
        if (listener != null) {
            listener.onSyncStateChanged();
        }
    }
}
