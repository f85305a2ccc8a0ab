/*
 * Dagger factory for the DeviceToken binding: each get() resolves the ClientSettings provider
 * once, passes the settings to FeedbackModule.provideUserAgentApi and returns the result after a
 * non-null check that throws NullPointerException. Nothing is cached, so each request calls the
 * module again.
 */
package ru.yandex.blackwolf.feedback.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.api.DeviceToken;
import ru.yandex.blackwolf.util.ClientSettings;

public final class FeedbackServiceFactory implements Factory {

    private final Provider<ClientSettings> configProvider;

    public FeedbackServiceFactory(Provider<ClientSettings> configProvider) {
        this.configProvider = configProvider;
    }

    public static DeviceToken provideService(ClientSettings config) {
        return Preconditions.checkNotNull(FeedbackModule.provideUserAgentApi(config),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Provider overload used by getInstance; the settings are read at request time, not when the
     * factory is created.
     */
    public static DeviceToken provideService(Provider<ClientSettings> configProvider) {
        return provideService(configProvider.get());
    }

    public static FeedbackServiceFactory create(Provider<ClientSettings> configProvider) {
        return new FeedbackServiceFactory(configProvider);
    }

    public final DeviceToken getInstance() {
        return provideService(this.configProvider);
    }

    @Override
    public final Object get() {
        return getInstance();
    }
}
