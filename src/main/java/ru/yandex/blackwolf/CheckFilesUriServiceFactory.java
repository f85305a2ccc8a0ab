/*
 * Wraps the CheckFilesUriCommand Provider in a ServiceConfig bound to
 * ThreadPools.uiFeedbackExecutor, by way of ContextModule.provideCheckFilesUriService. get()
 * delegates through createService and the static create, which only forward the call.
 */
package ru.yandex.blackwolf;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.CheckFilesUriCommand;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class CheckFilesUriServiceFactory implements dagger.internal.Factory {
    /**
     * Kept as a Provider rather than a command instance; each get() passes this same Provider into
     * a freshly built ServiceConfig.
     */
    private Provider<CheckFilesUriCommand> provider;

    public CheckFilesUriServiceFactory(Provider<CheckFilesUriCommand> provider) {
        this.provider = provider;
    }

    public static ServiceConfig create(
            Provider<CheckFilesUriCommand> commandHandlerFactoryProvider) {
        return provideService(commandHandlerFactoryProvider);
    }

    public static ServiceConfig provideService(
            Provider<CheckFilesUriCommand> commandHandlerFactoryProvider) {
        return Preconditions.checkNotNull(
                ContextModule.provideCheckFilesUriService(commandHandlerFactoryProvider),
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
