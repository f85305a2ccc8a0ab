/*
 * Dagger factory that creates a new helper on each get(), from a context and the environment
 * clients.
 */
package com.yandex.pass.auth.factories;

import android.content.Context;

import com.yandex.pass.network.api.EnvironmentClients;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientFactory implements Factory<SberbankAuthHelper> {
    public final Provider<Context> contextProvider;
    public final Provider<EnvironmentClients> networkProvider;

    public ClientFactory(Provider<Context> contextProvider, Provider<EnvironmentClients> networkProvider) {
        this.contextProvider = contextProvider;
        this.networkProvider = networkProvider;
    }

    public static ClientFactory create(Provider<Context> contextProvider, Provider<EnvironmentClients> networkProvider) {
        return new ClientFactory(contextProvider, networkProvider);
    }

    @Override
    public SberbankAuthHelper get() {
        // Arguments are passed in the helper's constructor order, context first, then the network
        // clients, each resolved at call time.
        return new SberbankAuthHelper(contextProvider.get(), networkProvider.get());
    }
}
