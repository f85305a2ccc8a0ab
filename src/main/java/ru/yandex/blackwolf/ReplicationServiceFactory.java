/*
 * Builds the ServiceConfig that runs FirstStartSettingsSync on ThreadPools.queuingExecutor via
 * ContextModule.provideReplicationService. The instance path (get(), createService(), create())
 * and the static create() both end in provideService, which rejects a null result.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.replication.FirstStartSettingsSync;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class ReplicationServiceFactory implements dagger.internal.Factory {
    private Provider<FirstStartSettingsSync> provider;

    public ReplicationServiceFactory(Provider<FirstStartSettingsSync> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<FirstStartSettingsSync> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<FirstStartSettingsSync> commandHandlerFactoryProvider) {
        return Preconditions.checkNotNull(
                ContextModule.provideReplicationService(commandHandlerFactoryProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public ServiceConfig createService() {
        return create(this.provider);
    }

    /**
     * Returns Object because the Factory interface is used raw; callers get a ServiceConfig and
     * cast it.
     */
    @Override
    public Object get() {
        return createService();
    }
}
