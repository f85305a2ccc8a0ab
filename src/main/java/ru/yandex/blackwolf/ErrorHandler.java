/*
 * Produces the ServiceConfig that pairs the OfflineFilesReporter Provider with
 * ThreadPools.userOpsExecutor, through ContextModule.provideOfflineFilesReporterService. The chain
 * get(), createService(), create(), provideService() adds only a null check on the way.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.OfflineFilesReporter;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class ErrorHandler implements dagger.internal.Factory {
    /**
     * Stored as given. Only the returned ServiceConfig is null-checked, so a null Provider passed
     * in here reaches ContextModule unchecked.
     */
    private Provider<OfflineFilesReporter> provider;

    public ErrorHandler(Provider<OfflineFilesReporter> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<OfflineFilesReporter> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<OfflineFilesReporter> commandHandlerFactoryProvider) {
        return Preconditions.checkNotNull(
                ContextModule.provideOfflineFilesReporterService(commandHandlerFactoryProvider),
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
