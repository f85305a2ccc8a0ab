/*
 * Dagger factory that builds a ChangeAccountCommand from a CredentialsManager provider.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.CredentialsManager;

public final class ChangeAccountCommand_Factory implements Factory<ChangeAccountCommand> {
    private final Provider<CredentialsManager> credentialsManagerProvider;

    public ChangeAccountCommand_Factory(Provider<CredentialsManager> credentialsManagerProvider) {
        this.credentialsManagerProvider = credentialsManagerProvider;
    }

    @Override
    public ChangeAccountCommand get() {
        // Each get() calls the provider again and builds a new command. Whether the
        // CredentialsManager is shared depends on how that provider is scoped.
        return newInstance(this.credentialsManagerProvider);
    }

    public static ChangeAccountCommand_Factory create(Provider<CredentialsManager> credentialsManagerProvider) {
        return new ChangeAccountCommand_Factory(credentialsManagerProvider);
    }

    public static ChangeAccountCommand newInstance(Provider<CredentialsManager> credentialsManagerProvider) {
        return new ChangeAccountCommand(credentialsManagerProvider.get());
    }
}
