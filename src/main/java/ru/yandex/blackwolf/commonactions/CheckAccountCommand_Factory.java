/*
 * Dagger factory that assembles a CheckAccountCommand from five providers, two of them for String
 * values.
 */
package ru.yandex.blackwolf.commonactions;

import com.yandex.disk.syns.LegacyMigration;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.service.RequestListener;

public final class CheckAccountCommand_Factory implements Factory<CheckAccountCommand> {
    private final Provider<LegacyMigration> accountSyncControllerProvider;
    /**
     * accountType and syncAuthority are both Provider<String>, so only their position tells them
     * apart. Swapping them in the constructor or in newInstance would compile and silently
     * exchange the two values.
     */
    private final Provider<String> accountTypeProvider;
    private final Provider<CredentialsManager> credentialsProvider;
    private final Provider<RequestListener> eventBusProvider;
    private final Provider<String> syncAuthorityProvider;

    /**
     * Parameter order matches the CheckAccountCommand constructor: credentials, sync controller,
     * account type, sync authority, request listener.
     */
    public CheckAccountCommand_Factory(Provider<CredentialsManager> credentialsProvider, Provider<LegacyMigration> accountSyncControllerProvider, Provider<String> accountTypeProvider, Provider<String> syncAuthorityProvider, Provider<RequestListener> eventBusProvider) {
        this.credentialsProvider = credentialsProvider;
        this.accountSyncControllerProvider = accountSyncControllerProvider;
        this.accountTypeProvider = accountTypeProvider;
        this.syncAuthorityProvider = syncAuthorityProvider;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public CheckAccountCommand get() {
        // Every get() asks each provider again and builds a new command. Whether the underlying
        // objects are shared depends on the providers' scopes.
        return newInstance(this.credentialsProvider, this.accountSyncControllerProvider, this.accountTypeProvider, this.syncAuthorityProvider, this.eventBusProvider);
    }

    /**
     * Static entry point that only wraps the providers; nothing is resolved until get() runs.
     */
    public static CheckAccountCommand_Factory create(Provider<CredentialsManager> credentialsProvider, Provider<LegacyMigration> accountSyncControllerProvider, Provider<String> accountTypeProvider, Provider<String> syncAuthorityProvider, Provider<RequestListener> eventBusProvider) {
        return new CheckAccountCommand_Factory(credentialsProvider, accountSyncControllerProvider, accountTypeProvider, syncAuthorityProvider, eventBusProvider);
    }

    /**
     * Resolves all five providers at once, in constructor order.
     */
    public static CheckAccountCommand newInstance(Provider<CredentialsManager> credentialsProvider, Provider<LegacyMigration> accountSyncControllerProvider, Provider<String> accountTypeProvider, Provider<String> syncAuthorityProvider, Provider<RequestListener> eventBusProvider) {
        return new CheckAccountCommand(credentialsProvider.get(), accountSyncControllerProvider.get(), accountTypeProvider.get(), syncAuthorityProvider.get(), eventBusProvider.get());
    }
}
