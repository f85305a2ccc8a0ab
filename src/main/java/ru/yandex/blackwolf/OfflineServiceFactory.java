/*
 * Supplies a ServiceConfig that runs MarkOfflineCommandHandler on ThreadPools.userOpsExecutor
 * through ContextModule.provideOfflineService. Calls pass from get() to createService() to the
 * static create(), then to provideService(), where a null result is rejected.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.offline.MarkOfflineCommandHandler;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class OfflineServiceFactory implements dagger.internal.Factory {
    private Provider<MarkOfflineCommandHandler> provider;

    public OfflineServiceFactory(Provider<MarkOfflineCommandHandler> provider) {
        this.provider = provider;
    }

    /**
     * Static entry usable without constructing the factory; it produces the same kind of
     * ServiceConfig as the instance path, from whatever Provider is passed in.
     */
    public static ServiceConfig create(
            Provider<MarkOfflineCommandHandler> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<MarkOfflineCommandHandler> commandHandlerFactoryProvider) {
        return Preconditions.checkNotNull(
                ContextModule.provideOfflineService(commandHandlerFactoryProvider),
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
