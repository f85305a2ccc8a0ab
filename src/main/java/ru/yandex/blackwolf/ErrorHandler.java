package ru.yandex.blackwolf;

import d.a.i;

import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.OfflineFilesReporter;
import ru.yandex.blackwolf.service.ServiceConfig;

/**
 * Builds the ServiceConfig for OfflineFilesReporter from
 * ContextModule.provideOfflineFilesReporterService, which pairs it with
 * ThreadPools.userOpsExecutor.
 */
public final class ErrorHandler implements d.a.d_2 {
    private Provider<OfflineFilesReporter> provider;

    public static ServiceConfig create(
            Provider<OfflineFilesReporter> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<OfflineFilesReporter> commandHandlerFactoryProvider) {
        return i.a(
                ContextModule.provideOfflineFilesReporterService(commandHandlerFactoryProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public ServiceConfig createService() {
        return create(this.provider);
    }

    /**
     * Returns the same config as createService, typed as Object.
     */
    @Override
    public Object get_2() {
        return createService();
    }
}
