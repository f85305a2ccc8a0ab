/*
 * Binds the base state manager to the offline-sync settings. The offline network-mode flag backs
 * the Wi-Fi-only cache. The offline-sync flag is both what applySyncState writes and what
 * setAccountsSyncableState checks before switching sync on.
 */
package com.yandex.disk.syns;

import javax.inject.Inject;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.settings.UserSettings;

public class OfflineSyncStateManager extends BaseSyncStateManager {

    @Inject
    public OfflineSyncStateManager(NetworkState connectivityMonitor, UserSettings settings,
                                   CredentialsManager credentialsManager, Credentials2 credentials,
                                   LegacyMigration syncSettingsStore, String authority) {
        super(connectivityMonitor, settings, credentialsManager, credentials, syncSettingsStore, authority);
    }

    @Override
    protected void storeSyncAutomatically(boolean value) {
        settings.setOfflineSyncNetworkMode(value);
    }

    @Override
    protected void applySyncAutomatically(boolean value) {
        // Reached only through applySyncState, so repeated equal values never reach the settings.
        settings.setOfflineSync(value);
    }

    @Override
    protected boolean loadSyncAutomatically() {
        return settings.isOfflineSyncNetworkMode();
    }

    @Override
    protected boolean isSyncAutomaticallyAllowed() {
        return settings.isOfflineSync();
    }

}
