/*
 * Builds the ServiceConfig that puts ExportCachedFilesCommand on ThreadPools.downloadExecutor, the
 * pool download cleanup also uses, through ContextModule.provideExportCachedFilesService. get()
 * forwards via createService and create to provideService.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.ExportCachedFilesCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class ExportCachedFilesServiceFactory implements dagger.internal.Factory {
    private Provider<ExportCachedFilesCommand> provider;

    public ExportCachedFilesServiceFactory(Provider<ExportCachedFilesCommand> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<ExportCachedFilesCommand> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<ExportCachedFilesCommand> commandHandlerFactoryProvider) {
        // ContextModule builds the object; this call only checks that it is not null and fails
        // with the message below if it is.
        return Preconditions.checkNotNull(
                ContextModule.provideExportCachedFilesService(commandHandlerFactoryProvider),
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
