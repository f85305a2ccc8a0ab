/*
 * Dependency-injection factory that builds NetworkUtils interceptors from a provider of
 * ClientSettings.
 */
package ru.yandex.blackwolf.util;

import javax.inject.Provider;

public final class UserAgentInterceptorFactory implements dagger.internal.Factory<NetworkUtils> {
    private final Provider<ClientSettings> provider;

    public UserAgentInterceptorFactory(Provider<ClientSettings> provider) {
        this.provider = provider;
    }

    public static NetworkUtils newInstance(Provider<ClientSettings> provider) {
        // The provider is asked at creation time, so each interceptor keeps the ClientSettings
        // that was current then.
        return new NetworkUtils(provider.get());
    }

    public static UserAgentInterceptorFactory create(Provider<ClientSettings> provider) {
        return new UserAgentInterceptorFactory(provider);
    }

    @Override
    public NetworkUtils get() {
        // Every get() builds a new interceptor; nothing is cached.
        return newInstance(provider);
    }
}
