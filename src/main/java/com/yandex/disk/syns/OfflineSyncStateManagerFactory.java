/*
 * Dagger factory for OfflineSyncStateManager. It stores six providers, and on every get it
 * resolves each one and builds a new manager through newInstance. create is a static shortcut for
 * the constructor, and anyone holding the same providers can call newInstance directly.
 */
package com.yandex.disk.syns;

import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.settings.UserSettings;

public final class OfflineSyncStateManagerFactory implements dagger.internal.Factory {

    private final Provider<Credentials2> credentialsStorageProvider;
    private final Provider<NetworkState> connectivityProvider;
    /**
     * The authority string is injected, so whichever binding supplies it decides which content
     * authority the manager watches and writes.
     */
    private final Provider<String> authorityProvider;
    private final Provider<UserSettings> settingsProvider;
    private final Provider<CredentialsManager> credentialsManagerProvider;
    private final Provider<LegacyMigration> syncSettingsStoreProvider;

    /**
     * The parameter order matches newInstance and create. Only the providers are stored; nothing
     * is resolved yet.
     */
    public OfflineSyncStateManagerFactory(Provider<NetworkState> connectivityProvider, Provider<UserSettings> settingsProvider, Provider<CredentialsManager> credentialsManagerProvider, Provider<Credentials2> credentialsStorageProvider, Provider<LegacyMigration> syncSettingsStoreProvider, Provider<String> authorityProvider) {
        this.connectivityProvider = connectivityProvider;
        this.settingsProvider = settingsProvider;
        this.credentialsManagerProvider = credentialsManagerProvider;
        this.credentialsStorageProvider = credentialsStorageProvider;
        this.syncSettingsStoreProvider = syncSettingsStoreProvider;
        this.authorityProvider = authorityProvider;
    }

    public static OfflineSyncStateManager newInstance(Provider<NetworkState> connectivityProvider, Provider<UserSettings> settingsProvider, Provider<CredentialsManager> credentialsManagerProvider, Provider<Credentials2> credentialsStorageProvider, Provider<LegacyMigration> syncSettingsStoreProvider, Provider<String> authorityProvider) {
        // Providers are resolved in the manager constructor's order: connectivity, settings,
        // credentials manager, credentials, sync settings store, authority.
        return new OfflineSyncStateManager(connectivityProvider.get(), settingsProvider.get(), credentialsManagerProvider.get(), credentialsStorageProvider.get(), syncSettingsStoreProvider.get(), authorityProvider.get());
    }

    public static OfflineSyncStateManagerFactory create(Provider<NetworkState> connectivityProvider, Provider<UserSettings> settingsProvider, Provider<CredentialsManager> credentialsManagerProvider, Provider<Credentials2> credentialsStorageProvider, Provider<LegacyMigration> syncSettingsStoreProvider, Provider<String> authorityProvider) {
        return new OfflineSyncStateManagerFactory(connectivityProvider, settingsProvider, credentialsManagerProvider, credentialsStorageProvider, syncSettingsStoreProvider, authorityProvider);
    }

    /**
     * No caching takes place: two calls give two managers, each with its own cached switches and,
     * once used, its own status listener.
     */
    public OfflineSyncStateManager get() {
        return newInstance(connectivityProvider, settingsProvider, credentialsManagerProvider, credentialsStorageProvider, syncSettingsStoreProvider, authorityProvider);
    }

}
