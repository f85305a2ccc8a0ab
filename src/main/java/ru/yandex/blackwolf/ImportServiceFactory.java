/*
 * Creates the ServiceConfig for ImportCommand bound to ThreadPools.importExecutor, which no other
 * ContextModule mapping uses, via ContextModule.provideImportService.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.imports.ImportCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class ImportServiceFactory implements dagger.internal.Factory {
    private Provider<ImportCommand> provider;

    public ImportServiceFactory(Provider<ImportCommand> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<ImportCommand> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<ImportCommand> commandHandlerFactoryProvider) {
        return Preconditions.checkNotNull(
                ContextModule.provideImportService(commandHandlerFactoryProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public ServiceConfig createService() {
        return create(this.provider);
    }

    /**
     * Goes through createService and the static create to provideService. The Provider stored at
     * construction is passed on unresolved, and each call yields a new ServiceConfig.
     */
    @Override
    public Object get() {
        return createService();
    }
}
