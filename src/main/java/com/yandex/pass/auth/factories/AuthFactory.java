/*
 * Dagger factory that builds a new ClientEnvironment on each get(), from the current account
 * repository and clock. It caches nothing, so scoping is left to the graph.
 */
package com.yandex.pass.auth.factories;

import com.yandex.pass.account.Clock;
import com.yandex.pass.storage.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthFactory implements Factory<ClientEnvironment> {
    public final Provider<AccountRepository> dependencyProvider;
    public final Provider<Clock> clientProvider;

    public AuthFactory(Provider<AccountRepository> dependencyProvider, Provider<Clock> clientProvider) {
        this.dependencyProvider = dependencyProvider;
        this.clientProvider = clientProvider;
    }

    public static AuthFactory create(Provider<AccountRepository> dependencyProvider, Provider<Clock> clientProvider) {
        return new AuthFactory(dependencyProvider, clientProvider);
    }

    @Override
    public ClientEnvironment get() {
        // Both providers are queried on every call, so each environment may receive different
        // instances.
        return new ClientEnvironment(dependencyProvider.get(), clientProvider.get());
    }
}
