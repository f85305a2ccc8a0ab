/*
 * Keeps one content authority's automatic-sync switch for the active account in step with a
 * settings flag, and caches it. isSyncEnabled loads the switch lazily from syncSettingsStore and
 * registers for settings changes, and onStatusChanged re-reads it on a background executor. Each
 * new value goes through applySyncState, which calls the subclass hook applySyncAutomatically only
 * when the value differs from the last one applied. A second cached flag, read and written through
 * loadSyncAutomatically and storeSyncAutomatically, is the Wi-Fi-only choice that isSyncAllowed
 * and isSyncBlocked combine with connectivity.
 */
package com.yandex.disk.syns;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.AppExecutors;
import ru.yandex.blackwolf.util.Preconditions2;

public abstract class BaseSyncStateManager implements SyncStatusObserver, SyncSettings {

    private final String authority;

    private final CredentialsManager credentialsManager;

    private final NetworkState connectivityMonitor;

    private final LegacyMigration syncSettingsStore;

    protected final UserSettings settings;
    protected final Credentials2 credentials;

    /**
     * Cache of the Wi-Fi-only flag. It stays null until isWifiOnly first loads it.
     */
    protected Boolean syncAutomatically;

    /**
     * Cached switch. Null means it is not loaded yet or was cleared by setAccountsSyncable(false),
     * which forces a re-read and a fresh listener.
     */
    private volatile Boolean syncActive;

    /**
     * The last value pushed to applySyncAutomatically, used to skip repeats.
     */
    private volatile Boolean lastSyncState;

    private Object syncListenerHandle;

    public BaseSyncStateManager(NetworkState connectivityMonitor, UserSettings settings,
                                CredentialsManager credentialsManager, Credentials2 credentials,
                                LegacyMigration syncSettingsStore, String authority) {
        this.connectivityMonitor = connectivityMonitor;
        this.settings = settings;
        this.credentialsManager = credentialsManager;
        this.credentials = credentials;
        this.syncSettingsStore = syncSettingsStore;
        this.authority = authority;
    }

    private void updateAccountSync(Account account, boolean active) {
        if (account != null) {
            // Called for its side effect: on first use it loads the cache and registers the
            // listener before the cache is overwritten.
            isSyncEnabled();
            syncActive = active;
            applySyncState(active);
            syncSettingsStore.setSyncAutomatically(account, getAuthority(), active);
        }
    }

    private void applySyncState(boolean active) {
        Boolean lastState = lastSyncState;
        // Example: with null stored, true is applied; a second true is skipped; a following false
        // is applied.
        if (lastState == null || active != lastState) {
            applySyncAutomatically(active);
            lastSyncState = active;
        }
    }

    private String getAuthority() {
        return authority;
    }

    private boolean readIsSyncAutomatically() {
        Account account = getActiveAccount();
        boolean sync = account != null && syncSettingsStore.getSyncAutomatically(account, getAuthority());
        if (DebugFlags.DEBUG) {
            AppLog.verbose("BaseSyncStateManager", getClass().getSimpleName() + "/readIsSyncAutomatically: " + account + " -> " + sync);
        }
        return sync;
    }

    private Account getActiveAccount() {
        return credentialsManager.getActiveAccount();
    }

    private void registerListener() {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("BaseSyncStateManager", "registerListener: " + getAuthority());
        }
        // The returned handle is kept so that setAccountsSyncable(false) can remove this observer.
        syncListenerHandle = syncSettingsStore.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS, this);
    }

    void setAccountsSyncableState(Account activeAccount, Account[] accounts, boolean syncable) {

        if (DebugFlags.DEBUG) {
            AppLog.verbose("BaseSyncStateManager", "setAccountsSyncableState: activeAccount=" + activeAccount + " accounts=" + accounts.length + " onLogin=" + syncable);
        }

        String authority = getAuthority();

        for (Account account : accounts) {
            // Only the active account is marked syncable, and only when syncable is true. Example:
            // with accounts A and B, A active and syncable true, A gets 1 and B gets 0; with
            // syncable false both get 0.
            boolean isActive = syncable && account.equals(activeAccount);
            if (DebugFlags.DEBUG) {
                AppLog.verbose("BaseSyncStateManager", "setAccountsSyncableState: account=" + account + " active=" + isActive);
            }
            syncSettingsStore.setIsSyncable(account, authority, isActive ? 1 : 0);
        }

        Account active = getActiveAccount();

        // Sync is switched on only when the subclass's gating flag allows it. The account is read
        // again here, and updateAccountSync ignores a null account.
        if (syncable && isSyncAutomaticallyAllowed()) {
            updateAccountSync(active, true);
        }
    }

    @Override
    public final void setSyncEnabled(boolean active) {
        updateAccountSync(getActiveAccount(), active);
    }

    @Override
    public synchronized boolean isSyncEnabled() {
        if (syncActive == null) {
            syncActive = readIsSyncAutomatically();
            registerListener();
        }

        return Preconditions2.checkNotNull(syncActive);
    }

    public void setAccountsSyncable(boolean value) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("BaseSyncStateManager", "setAccountsSyncableState: credentials: " + credentials);
        }

        Account[] accounts = credentialsManager.getAccounts();
        Account activeAccount = getActiveAccount();

        setAccountsSyncableState(activeAccount, accounts, value);

        // Turning syncability off also drops the observer and the cache, so the next isSyncEnabled
        // reads the store afresh and registers again.
        if (syncListenerHandle != null && !value) {
            syncSettingsStore.removeStatusChangeListener(syncListenerHandle);
            syncListenerHandle = null;
            syncActive = null;
        }
    }

    /**
     * With sync on and the network-mode flag set, this is true only on Wi-Fi. With the flag unset,
     * it equals isSyncEnabled(). For example, sync on, flag set and no Wi-Fi gives false.
     */
    @Override
    public boolean isSyncAllowed() {
        boolean syncAutomatically = isSyncEnabled();

        if (syncAutomatically && isWifiOnly()) {
            return connectivityMonitor.isWifiConnected();
        }

        return syncAutomatically;
    }

    /**
     * The cache is updated before persisting, so isWifiOnly sees the new value at once.
     */
    @Override
    public final void setWifiOnly(boolean value) {
        this.syncAutomatically = value;

        storeSyncAutomatically(value);
    }

    @Override
    public boolean isSyncBlocked() {
        // Example: connected over mobile data with Wi-Fi-only set gives true; no connection at all
        // gives false.
        return connectivityMonitor.isConnected() && !isSyncAllowed();
    }

    protected abstract void storeSyncAutomatically(boolean value);

    @Override
    public synchronized boolean isWifiOnly() {
        // Loaded once from the subclass. Later changes go through setWifiOnly, which updates this
        // cache.
        if (syncAutomatically == null) {
            syncAutomatically = loadSyncAutomatically();
        }

        return syncAutomatically;
    }

    protected abstract void applySyncAutomatically(boolean value);

    protected abstract boolean loadSyncAutomatically();

    protected abstract boolean isSyncAutomaticallyAllowed();

    @Override
    public void onStatusChanged(int which) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("BaseSyncStateManager", "onStatusChanged: " + this);
        }

        // The re-read runs on seldomExecutor rather than in the observer callback. toString names
        // the task for logs.
        AppExecutors.seldomExecutor.execute(new Runnable() {

            @Override
            public void run() {
                syncActive = readIsSyncAutomatically();
                // The field is read back into a local and checked for null because
                // setAccountsSyncable may clear it on another thread in between.
                Boolean syncAutomatically = syncActive;
                if (syncAutomatically != null) {
                    applySyncState(syncAutomatically);
                }
            }

            @Override
            public String toString() {
                return "readIsSyncAutomatically: " + getAuthority();
            }
        });
    }

}
