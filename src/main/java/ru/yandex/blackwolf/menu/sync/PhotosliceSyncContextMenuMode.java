/*
 * Photo slice sync menu mode: the chosen mode is written to the given SyncController, and
 * UserSettings records that a mode was chosen; the inherited flow reports photoslice_sync_*
 * analytics event names.
 */
package ru.yandex.blackwolf.menu.sync;

import android.app.Activity;

import com.yandex.disk.syns.SyncController;

import ru.yandex.blackwolf.photoslice.SyncPhotosliceCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;

public class PhotosliceSyncContextMenuMode extends BaseSyncContextMenuMode {
    private final SyncController photosliceSync;
    private final UserSettings settings;

    /**
     * The activity serves as the context for labels and for the analytics agent.
     */
    public PhotosliceSyncContextMenuMode(Activity activity, RequestListener syncService,
                                         BaseSyncContextMenuMode.Listener listener,
                                         SyncController photosliceSync,
                                         UserSettings settings) {
        super(activity, syncService, listener);
        this.photosliceSync = photosliceSync;
        this.settings = settings;
    }

    @Override
    protected String getWifiOnlyLabel() {
        // This name and the two below are the analytics event names that updateLabel reports.
        return "photoslice_sync_wifi_only";
    }

    @Override
    protected void setSyncEnabled(boolean enabled) {
        photosliceSync.setSyncEnabled(enabled);
    }

    @Override
    protected String getAnyNetworkLabel() {
        return "photoslice_sync_any_network";
    }

    @Override
    protected String getOffLabel() {
        return "photoslice_sync_off";
    }

    /**
     * Runs on a background executor. The controller is updated, then the settings record that the mode was chosen,
     * then a photo slice sync is requested.
     */
    @Override
    protected void applySelection(int selectedItemId) {
        setSyncState(selectedItemId);
        photosliceSync.setWifiOnly(isWifiOnly(selectedItemId));
        settings.markPhotosliceSyncModeSet();
        syncService.onRequest(new SyncPhotosliceCommandRequest());

        // Called on the executor thread, and skipped once detach() has cleared the listener.
        if (listener != null) {
            listener.onSyncStateChanged();
        }
    }
}
