/*
 * Produces the ServiceConfig that pairs the SendStartAnalyticsHandler Provider with
 * AppExecutors.seldomExecutor, via ContextModule.provideAnalyticsService. Calls flow from get() to
 * createService() to the static create() to provideService(), so the instance path and the static
 * path end in the same code.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.SendStartAnalyticsHandler;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class AnalyticsServiceFactory2 implements dagger.internal.Factory {
    private Provider<SendStartAnalyticsHandler> provider;

    public AnalyticsServiceFactory2(Provider<SendStartAnalyticsHandler> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<SendStartAnalyticsHandler> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<SendStartAnalyticsHandler> commandHandlerFactoryProvider) {
        // A null from ContextModule fails in checkNotNull with this message instead of being
        // handed to the caller.
        return Preconditions.checkNotNull(
                ContextModule.provideAnalyticsService(commandHandlerFactoryProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public ServiceConfig createService() {
        return create(this.provider);
    }

    @Override
    public Object get() {
        return createService();
    }
}
